/*
 * Advances the shared map page by one, capped at the total page count, then clears the map
 * selection.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableIntState
import com.meltetra.app.ui.MapUiStateViewModel

internal class SearchScreenNextMapPageAction(
    private val mapPage: MutableIntState,
    private val mapTotalPages: MutableIntState,
    private val mapViewModel: MapUiStateViewModel
) : Function0<Unit> {
    override fun invoke() {
        // With 4 pages, page 2 becomes 3 and page 4 stays 4.
        mapPage.intValue = (mapPage.intValue + 1).coerceAtMost(
            maximumValue = mapTotalPages.intValue
        )
        mapViewModel.clearSelection()
    }
}
