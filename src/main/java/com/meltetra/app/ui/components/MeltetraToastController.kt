/*
 * Keeps at most one toast in Compose snapshot state; show replaces any current toast, and dismiss
 * sets it back to null.
 */
package com.meltetra.app.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Controller global de toasts.
 */
object MeltetraToastController {

    var state by mutableStateOf<ToastState?>(null)
        private set

    fun show(message: String, type: ToastType) {
        state = ToastState(message, type)
    }

    fun dismiss() {
        state = null
    }
}
