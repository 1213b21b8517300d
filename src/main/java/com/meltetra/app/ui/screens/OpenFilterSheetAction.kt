/*
 * Callback that opens the filter sheet by setting its shared visibility flag to true.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class OpenFilterSheetAction(
    private val showFilterSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showFilterSheet.value =
            true
    }
}
