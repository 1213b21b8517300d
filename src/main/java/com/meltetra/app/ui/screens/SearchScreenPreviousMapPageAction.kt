/*
 * Steps the shared map page back by one, never below 1, then clears the map selection.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableIntState
import com.meltetra.app.ui.MapUiStateViewModel

internal class SearchScreenPreviousMapPageAction(
    private val mapPage: MutableIntState,
    private val mapViewModel: MapUiStateViewModel
) : Function0<Unit> {
    override fun invoke() {
        // Page 3 becomes 2; page 1 stays 1.
        mapPage.intValue = (mapPage.intValue - 1).coerceAtLeast(minimumValue = 1)
        mapViewModel.clearSelection()
    }
}
