package com.meltetra.app.ui.components

/**
 * Sets the icon and accent color of a modal.
 */
enum class ModalType {
    INFO,
    SUCCESS,
    WARNING,
    ERROR
}
