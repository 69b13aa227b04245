/*
 * Names the voice prompts that MediaPlayerHelper maps to raw audio clips.
 */
package com.soldavex.mmt.utils

enum class MediaPlaySentence {
    warning_check_period_correct,
    warning_import_code,
    warning_unknown_code
}
