/*
 * Opens the app's system details settings page, addressed by its package name, and then closes the
 * settings dialog.
 */
package com.meltetra.app.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.MutableState

internal class SearchScreenOpenSettingsAction(
    private val context: Context,
    private val showSettingsDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", context.packageName, null)
        }.also { context.startActivity(it) }
        // The dialog is closed only after startActivity returns, so if that call throws, the
        // dialog stays open.
        showSettingsDialog.value = false
    }
}
