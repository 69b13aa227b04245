/*
 * Stand-in for Huawei ML Kit's speech recognition (com.huawei.hms.mlsdk.asr), which no registry
 * here serves. It holds only the members the app calls: the listener that MLAsrRecognizer reports
 * to. See MLAsrRecognizer for how text reaches it.
 */
package com.huawei.hms.mlsdk.asr

import android.os.Bundle

/** Callbacks of a recognition session, as the service makes them. */
interface MLAsrListener {
    fun onStartingOfSpeech()
    fun onVoiceDataReceived(data: ByteArray?, energy: Float, bundle: Bundle?)
    fun onRecognizingResults(partialResults: Bundle?)
    fun onResults(results: Bundle?)
    fun onError(error: Int, message: String?)
    fun onStartListening()
    fun onState(state: Int, params: Bundle?)
}
