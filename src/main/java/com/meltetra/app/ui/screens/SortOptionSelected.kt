/*
 * Handles a click on one sort option: it records the option as the selection, closes the menu, and
 * prepares the place list for that sort. It is a plain Unit function object, so it can be passed
 * directly as a click callback. Every piece of screen state it changes is a MutableState owned by
 * the caller and shared with the menu that created it.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.util.PlaceSortOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SortOptionSelected(
    private val selectedSort: MutableState<PlaceSortOption>,
    private val option: PlaceSortOption,
    private val sortExpanded: MutableState<Boolean>,
    private val pendingDistanceSort: MutableState<Boolean>,
    private val isSortChanging: MutableState<Boolean>,
    private val pageState: MutableState<Int>,
    private val placesState: MutableState<List<PlaceDto>>,
    private val lastLocation: MutableState<Pair<Double, Double>?>,
    private val viewModel: AppStateViewModel,
    private val stateKey: String,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
) : Function0<Unit> {
    override fun invoke() {
        selectedSort.value = option
        sortExpanded.value = false

        // Distance sorting waits for a location; other sorts reload the list from the first page.
        if (option.key == "distance") {
            pendingDistanceSort.value = true
        } else {
            isSortChanging.value = true
            pageState.value = 1
            placesState.value = emptyList()
            lastLocation.value = null
            viewModel.clearCategoryState(stateKey)
        }

        // This scroll to the top runs in both branches, and it is launched in a coroutine because
        // scrollToItem suspends.
        scope.launch { listState.scrollToItem(0) }
    }
}
