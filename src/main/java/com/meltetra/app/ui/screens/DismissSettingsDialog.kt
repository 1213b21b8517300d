/*
 * Closes the settings dialog by setting its shared visibility flag to false.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class DismissSettingsDialog(
    private val showSettingsDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSettingsDialog.value = false
    }
}
