/*
 * Stand-in for Huawei ML Kit's speech recognition (com.huawei.hms.mlsdk.asr), which no registry
 * here serves. It holds only the members the app calls. It recognises nothing by itself: while a
 * session is open, deliverResult hands it the text that the service would have heard, and it
 * reports that text through the listener as the service's final result. Like the service, it calls
 * onStartListening when a session starts and onStartingOfSpeech when speech arrives.
 */
package com.huawei.hms.mlsdk.asr

import android.content.Context
import android.content.Intent
import android.os.Bundle

class MLAsrRecognizer private constructor() {
    private var listener: MLAsrListener? = null

    fun setAsrListener(listener: MLAsrListener) {
        this.listener = listener
    }

    /** Opens a session; the intent's language and feature settings are not used here. */
    fun startRecognizing(intent: Intent) {
        listening = this
        listener?.onStartListening()
    }

    fun destroy() {
        listener = null
        if (listening === this) listening = null
    }

    companion object {
        /** The recognizer whose session is open, if any. */
        private var listening: MLAsrRecognizer? = null

        @JvmStatic
        fun createAsrRecognizer(context: Context): MLAsrRecognizer = MLAsrRecognizer()

        /**
         * Reports [text] as the final result of the open session, under the service's key
         * "results_recognized". Returns false when no session is open.
         */
        fun deliverResult(text: String): Boolean {
            val listener = listening?.listener ?: return false
            listener.onStartingOfSpeech()
            listener.onResults(Bundle().apply { putString("results_recognized", text) })
            return true
        }
    }
}
