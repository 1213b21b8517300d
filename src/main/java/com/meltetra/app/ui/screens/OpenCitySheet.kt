/*
 * Click handler that opens the city sheet by setting its flag to true.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

private class OpenCitySheet(
    private val citySheetOpen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        citySheetOpen.value = true
    }
}
