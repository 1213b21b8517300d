/*
 * Callback that closes the settings dialog by setting its shared Compose boolean state to false.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class SearchScreenDismissSettingsAction(
    private val showSettingsDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showSettingsDialog.value = false
    }
}
