/*
 * Callback that opens the filter sheet by setting its shared visibility state to true.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class SearchScreenShowFilterSheetAction(
    private val showFilterSheet: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showFilterSheet.value = true
    }
}
