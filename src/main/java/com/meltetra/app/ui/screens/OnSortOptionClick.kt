package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.util.PlaceListType
import com.meltetra.app.util.PlaceSortOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler of one sort option of a place list. Distance waits for a location; any other
 * sort reloads the list from the first page and drops the list type's kept state.
 */
internal fun onSortOptionClick(
    selectedSort: MutableState<PlaceSortOption>,
    option: PlaceSortOption,
    sortExpanded: MutableState<Boolean>,
    pendingDistanceSort: MutableState<Boolean>,
    isSortChanging: MutableState<Boolean>,
    pageState: MutableState<Int>,
    placesState: MutableState<List<PlaceDto>>,
    lastLocation: MutableState<Pair<Double, Double>?>,
    viewModel: AppStateViewModel,
    listType: PlaceListType,
    scope: CoroutineScope,
    listState: LazyListState,
): () -> Unit = {
    selectedSort.value = option
    sortExpanded.value = false
    if (option.key == PlaceSortOption.NEAR.key) {
        pendingDistanceSort.value = true
    } else {
        isSortChanging.value = true
        pageState.value = 1
        placesState.value = emptyList()
        lastLocation.value = null
        viewModel.clearListState(listType)
    }
    scope.launch { listState.scrollToItem(0) }
}
