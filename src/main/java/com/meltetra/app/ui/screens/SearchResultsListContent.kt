/*
 * Fills a lazy list with the search results: one row per place, keyed by placeIdKey. Two footers
 * may follow. A progress indicator appears while loading if results already exist, and an
 * end-of-results message appears once the loaded count equals the reported total. State values are
 * read when the list content is built, so each rebuild shows the current snapshot.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.meltetra.app.R
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel

internal class SearchResultsListContent(
    private val searchResults: State<List<PlaceDto>>,
    private val viewModel: AppStateViewModel,
    private val navController: NavController,
    private val searchLoading: State<Boolean>,
    private val searchTotal: State<Int>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // A local copy keeps the item count, the key lambda and the row lambda indexing the same
        // list, even if the state changes later.
        val local = searchResults.value
        // LazyList keys must be unique, so two places with the same placeIdKey would break the
        // list.
        lazyListScope.items(local.size, key = { placeIdKey(local[it]) }) { ind ->
            PlaceItem(local, ind, viewModel, navController)
        }
        // Loading indicator while more results are being fetched
        if (searchLoading.value && searchResults.value.isNotEmpty()) {
            // The indicator is skipped for an empty list, so the very first load shows no footer
            // here.
            lazyListScope.item {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    Alignment.Center
                ) { CircularProgressIndicator() }
            }
        }
        // All results loaded
        if (searchTotal.value == searchResults.value.size && searchResults.value.isNotEmpty()) {
            // For example, a total of 40 with 40 loaded shows this text and 25 of 40 does not.
            // Zero results never show it, even when the total is 0.
            lazyListScope.item {
                Text(
                    stringResource(R.string.search_end),
                    Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
