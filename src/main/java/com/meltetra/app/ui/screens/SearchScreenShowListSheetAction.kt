/*
 * Callback that opens the results list sheet by setting its shared visibility state to true.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class SearchScreenShowListSheetAction(
    private val showListSheet: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showListSheet.value = true
    }
}
