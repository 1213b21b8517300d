/*
 * Renders the single modal held by MeltetraModalController as a Material 3 AlertDialog, and draws
 * nothing while the controller's state is null. An auto-dismissing modal starts a timer tied to
 * that modal instance. The type picks the icon and tint, and whether onConfirm is set decides if
 * the dialog shows one button or two.
 */
package com.meltetra.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.meltetra.app.R
import com.meltetra.app.util.HtmlText
import kotlinx.coroutines.delay

/**
 * Shows MeltetraModalController's modal. Placed once, above the screens.
 *
 * – Confirm runs onConfirm only: the action closes the modal itself (the no-internet retry keeps
 *   it open while still offline). A modal without onConfirm shows a single close button.
 * – The dismiss button closes the modal and then runs onDismiss.
 * – A back press or a tap outside only closes it.
 */
@Composable
fun MeltetraModalHost() {
    val modal = MeltetraModalController.state ?: return

    if (modal.autoDismiss) {
        // Keyed on the ModalState instance, so a newly shown modal cancels the old timer and
        // starts its own 2.5 s delay.
        LaunchedEffect(modal) {
            delay(2500L)
            // The identity check leaves a newer modal open if it replaced this one during the
            // delay.
            if (MeltetraModalController.state === modal) MeltetraModalController.dismiss()
        }
    }

    val (icon, color) = when (modal.type) {
        ModalType.INFO -> Icons.Filled.Info to MeltetraColors.Info
        ModalType.SUCCESS -> Icons.Filled.CheckCircle to MeltetraColors.Success
        ModalType.WARNING -> Icons.Filled.Warning to MeltetraColors.Warning
        ModalType.ERROR -> Icons.Filled.Error to MeltetraColors.Error
    }
    val onConfirm = modal.onConfirm
    // One lambda serves both slots: the secondary button when onConfirm exists, and the only
    // button when it does not.
    val dismissButton: @Composable () -> Unit = {
        TextButton(onClick = {
            MeltetraModalController.dismiss()
            modal.onDismiss?.invoke()
        }) {
            // A custom dismissText wins; otherwise a null onConfirm picks modal_dismiss_only and a
            // set one picks modal_dismiss_default.
            Text(
                modal.dismissText ?: stringResource(
                    if (onConfirm == null) R.string.modal_dismiss_only else R.string.modal_dismiss_default
                ),
                color = MeltetraColors.DarkGray
            )
        }
    }
    AlertDialog(
        onDismissRequest = { MeltetraModalController.dismiss() },
        icon = { Icon(icon, contentDescription = null, tint = color) },
        title = { Text(modal.title, fontWeight = FontWeight.ExtraBold) },
        text = { if (modal.html) HtmlText(modal.message) else Text(modal.message) },
        confirmButton = {
            if (onConfirm != null) {
                TextButton(onClick = onConfirm) {
                    Text(
                        modal.confirmText ?: stringResource(R.string.modal_confirm_default),
                        color = MeltetraColors.PrimaryColor,
                        fontWeight = FontWeight.Bold
                    )
                }
            } else {
                // AlertDialog always needs a confirmButton, so a modal without onConfirm puts its
                // close button in this slot.
                dismissButton()
            }
        },
        dismissButton = if (onConfirm != null) dismissButton else null
    )
}
