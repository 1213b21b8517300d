/*
 * Enumerates the four toast kinds as a fixed set of constants.
 */
package com.meltetra.app.ui.components

enum class ToastType {
    SUCCESS,
    ERROR,
    INFO,
    WARNING
}
