package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Callback that hides the settings dialog by clearing its flag. Repeated calls change nothing.
 */
internal class DismissSettingsDialog(
    private val showSettingsDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke(): Unit {
        showSettingsDialog.value = false
    }
}
