/*
 * Opens the filter sheet by setting its shared visibility flag to true when invoked.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class SearchScreenOpenFilterSheetAction(private val showFilterSheet: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showFilterSheet.value = true
    }
}
