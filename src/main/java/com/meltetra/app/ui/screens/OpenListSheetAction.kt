/*
 * Callback that shows the list sheet by setting its shared visibility flag true.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class OpenListSheetAction(
    private val showListSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showListSheet.value =
            true
    }
}
