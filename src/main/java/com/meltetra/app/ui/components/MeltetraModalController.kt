/*
 * Keeps at most one modal in Compose snapshot state, so composables reading state recompose when a
 * modal is shown or cleared; each show call replaces any current modal.
 */
package com.meltetra.app.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object MeltetraModalController {
    /**
     * Only the methods below can write this; null means no modal is showing.
     */
    var state by mutableStateOf<ModalState?>(null)
        private set

    fun show(
        title: String,
        message: String,
        type: ModalType = ModalType.INFO,
        autoDismiss: Boolean = false
    ) {
        // Builds a modal with no callbacks; parameters not named here are left to ModalState's
        // defaults.
        state = ModalState(title, message, type, autoDismiss = autoDismiss)
    }

    fun showConfirm(
        title: String,
        message: String,
        type: ModalType = ModalType.INFO,
        confirmText: String? = null,
        dismissText: String? = null,
        onConfirm: () -> Unit,
        onDismiss: (() -> Unit)? = null,
        html: Boolean = false
    ) {
        // Null button labels pass through unchanged.
        state = ModalState(
            title, message, type,
            onConfirm = onConfirm,
            onDismiss = onDismiss,
            confirmText = confirmText,
            dismissText = dismissText,
            html = html
        )
    }

    /**
     * Closes the modal without running its onDismiss; the host's dismiss button runs that action.
     */
    fun dismiss() {
        state = null
    }
}
