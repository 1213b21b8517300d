package com.meltetra.app.ui.components

/**
 * One modal as MeltetraModalController holds it. A plain class, so two equal-looking modals shown
 * one after the other are still two states. Null texts fall back to the default button labels.
 */
class ModalState(
    val title: String,
    val message: String,
    val type: ModalType,
    val autoDismiss: Boolean = false,
    val onConfirm: (() -> Unit)? = null,
    val onDismiss: (() -> Unit)? = null,
    val confirmText: String? = null,
    val dismissText: String? = null,
    val html: Boolean = false
)
