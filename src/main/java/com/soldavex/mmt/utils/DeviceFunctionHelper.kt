/*
 * Gives short user feedback: a 100 ms vibration and one-shot voice clips from raw resources. Each
 * is skipped when its MyConfigPrefs switch is off, so MyConfigPrefs.init must have run before
 * either is called.
 */
package com.soldavex.mmt.utils

import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.soldavex.mmt.R

fun VibrateShortHelper(context: Context) {
    if(!MyConfigPrefs.enableVibration){
        return
    }

    // API 31 and up reach the default vibrator through VibratorManager; older versions use the
    // direct service.
    val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // Android 12 (API 31) 及以上版本使用 VibratorManager
        val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
        vibratorManager.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    // Devices without vibration hardware do nothing.
    if (vibrator.hasVibrator()) {
        val effect = VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE)
        vibrator.vibrate(effect)
    }
}

fun MediaPlayerHelper(context: Context, rcd : MediaPlaySentence){
    if(!MyConfigPrefs.enableVoicePrompt){
        return
    }

    val resId = when (rcd) {
        MediaPlaySentence.warning_check_period_correct -> R.raw.warning_check_period_correct
        MediaPlaySentence.warning_unknown_code -> R.raw.warning_unknown_code
        MediaPlaySentence.warning_import_code -> R.raw.warning_import_code
        else -> {
            -1
        }
    }

    if (resId > 0) {
        val mediaPlayer = MediaPlayer.create(context, resId)
        // Each call creates its own player, which frees itself after playback ends.
        mediaPlayer.setOnCompletionListener { it.release() }
        mediaPlayer.start()
    }
}
