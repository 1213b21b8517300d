/*
 * When its disposable effect ends, hands the current place list, page number, scroll position,
 * total result count and sort key to the view model under the given list type.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.util.PlaceListType
import com.meltetra.app.util.PlaceSortOption
import com.meltetra.app.data.PlaceDto

internal class SaveListStateOnDispose(
    private val viewModel: AppStateViewModel,
    private val listType: PlaceListType,
    private val placesState: MutableState<List<PlaceDto>>,
    private val pageState: MutableState<Int>,
    private val listState: LazyListState,
    private val totalResults: MutableState<Int>,
    private val selectedSort: MutableState<PlaceSortOption>,
) : DisposableEffectResult {
    /**
     * Every value is read from its state holder at dispose time rather than at construction, so
     * the latest items, page and scroll position are what get saved. Scroll position is recorded
     * as the first visible item index plus its pixel offset within that item. Sort is stored by
     * its key, not as the option object.
     */
    override fun dispose() {
        viewModel.saveListState(
            listType = listType,
            places = placesState.value,
            page = pageState.value,
            index = listState.firstVisibleItemIndex,
            offset = listState.firstVisibleItemScrollOffset,
            total = totalResults.value,
            sort = selectedSort.value.key,
        )
    }
}
