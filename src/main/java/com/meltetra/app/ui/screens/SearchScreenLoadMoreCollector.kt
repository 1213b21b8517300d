/*
 * Receives last-visible-index values and asks the view model for the next search page when the
 * list view nears its end.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.util.SearchViewMode
import kotlinx.coroutines.flow.FlowCollector

internal class SearchScreenLoadMoreCollector(
    private val viewModel: AppStateViewModel,
    private val viewMode: MutableState<SearchViewMode>,
    private val searchResults: State<List<PlaceDto>>,
    private val searchHasMore: State<Boolean>,
    private val searchLoading: State<Boolean>
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // Fires when the visible index is within two of the end, for example index 18 or higher
        // with 20 results, and only while more pages exist and no load is running, which avoids
        // duplicate requests.
        if (
            viewMode.value == SearchViewMode.List &&
            value != null &&
            searchResults.value.isNotEmpty() &&
            value >= searchResults.value.size - 2 &&
            searchHasMore.value &&
            !searchLoading.value
        ) {
            viewModel.loadMoreSearch()
        }
    }
}
