/*
 * Click handler that opens the category sheet by setting its open flag to true.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

private class OpenCategorySheet(
    private val categorySheetOpen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        categorySheetOpen.value = true
    }
}
