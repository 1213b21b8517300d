/*
 * Watches the list's current item index and asks the view model for the next search page when the
 * index nears the end of the results. Each emitted index is checked against the view mode, result
 * count, has-more flag and loading flag.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel

import com.meltetra.app.util.SearchViewMode
import kotlinx.coroutines.flow.Flow

// Requests the next search page once the list is scrolled to within two items of its end.
@Composable
private fun LoadMoreTrigger(
    viewMode: MutableState<SearchViewMode>,
    currentIndexFlow: Flow<Int?>,
    resultsState: State<List<PlaceDto>>,
    hasMoreState: State<Boolean>,
    loadingState: State<Boolean>,
    viewModel: AppStateViewModel,
) {
    LaunchedEffect(currentIndexFlow) {
        // The states are read at each emission rather than captured when the effect starts, so
        // every check sees current values.
        currentIndexFlow.collect { index ->
            if (viewMode.value == SearchViewMode.List &&
                index != null &&
                resultsState.value.isNotEmpty() &&
                index >= resultsState.value.size - 2 &&
                hasMoreState.value &&
                !loadingState.value
            ) {
                // Example: with 20 results, index 18 or 19 triggers a load, while index 17 does
                // not.
                viewModel.loadMoreSearch()
            }
        }
    }
}
