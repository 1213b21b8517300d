/*
 * Steps the map result page back by one, never below page 1, then clears the map selection.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableIntState
import com.meltetra.app.ui.MapUiStateViewModel
import kotlin.ranges.coerceAtLeast

internal class PreviousPageAction(
    private val mapPage: MutableIntState,
    private val mapViewModel: MapUiStateViewModel,
) : () -> Unit {
    override fun invoke() {
        // Example: page 1 stays 1.
        mapPage.intValue =
            (mapPage.intValue - 1).coerceAtLeast(1)
        mapViewModel.clearSelection()
    }
}
