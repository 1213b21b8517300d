/*
 * Advances the map result page by one, capped at the total page count, then clears the map
 * selection.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableIntState
import com.meltetra.app.ui.MapUiStateViewModel
import kotlin.ranges.coerceAtMost

internal class NextPageAction(
    private val mapPage: MutableIntState,
    private val mapTotalPages: MutableIntState,
    private val mapViewModel: MapUiStateViewModel,
) : () -> Unit {
    override fun invoke() {
        // Example: page 2 of 3 becomes 3, and page 3 of 3 stays 3.
        mapPage.intValue =
            (mapPage.intValue + 1).coerceAtMost(mapTotalPages.intValue)
        mapViewModel.clearSelection()
    }
}
