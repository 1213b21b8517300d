package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Callback object that only hides the settings dialog and changes no other state.
 */
internal class DismissSettingsDialog(
    private val showSettingsDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
            showSettingsDialog.value = false
        }
}
