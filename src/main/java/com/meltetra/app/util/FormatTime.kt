package com.meltetra.app.util

import java.util.Locale

/**
 * A duration in milliseconds as "mm:ss", whole seconds rounded down; 299,500 gives "04:59".
 */
fun formatTime(millis: Long): String {
    val seconds = millis / 1000
    return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60)
}
