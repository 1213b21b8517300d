package com.meltetra.app.ui.components

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.meltetra.app.R
import com.meltetra.app.util.NetworkMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows the "no internet" error modal, unless it is already showing.
 *
 * – The confirm button re-checks connectivity and keeps the modal open if still offline.
 * – The cancel button opens the system Wi-Fi settings panel.
 */
fun showNoInternetModal(
    ctx: Context,
    scope: CoroutineScope,
    networkMonitor: NetworkMonitor,
) {
    // Guard against duplicate stacking
    if (MeltetraModalController.state?.title == ctx.getString(R.string.no_internet_title)) {
        // The check matches only on the localized title, so any modal already showing with this
        // title blocks a second one.
        return
    }

    MeltetraModalController.showConfirm(
        title = ctx.getString(R.string.no_internet_title),
        message = ctx.getString(R.string.no_internet_message),
        type = ModalType.ERROR,
        confirmText = ctx.getString(R.string.no_internet_confirm_text),
        dismissText = ctx.getString(R.string.no_internet_dismiss_text),
        onConfirm = {
            MeltetraToastController.show(
                ctx.getString(R.string.no_internet_checking_message),
                ToastType.INFO,
            )
            scope.launch {
                // After 400 ms this reads the monitor's current state instead of probing the
                // network, so the checking toast shows before the result toast.
                delay(400L)
                if (networkMonitor.connection.value) {
                    // Only the online branch dismisses. When still offline, the modal stays open
                    // for another retry.
                    MeltetraModalController.dismiss()
                    MeltetraToastController.show(
                        ctx.getString(R.string.no_internet_connected_message),
                        ToastType.SUCCESS,
                    )
                } else {
                    MeltetraToastController.show(
                        ctx.getString(R.string.no_internet_still_offline),
                        ToastType.ERROR,
                    )
                }
            }
        },
        onDismiss = {
            ctx.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        },
    )
}
