package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.meltetra.app.R
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.card.GXPlaceCard
import com.meltetra.app.ui.components.PageEnd
import com.meltetra.app.util.PlaceSortOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Builds the favorites list: a sort header, then favorite rows or placeholder rows, then an
 * empty-state text when there are no favorites, then a pager footer.
 */
internal class FavoritePlacesLazyColumnContent(
    private val favoritePlaces: MutableState<List<PlaceDto>>,
    private val totalFavorites: Int,
    private val favoriteSortExpanded: MutableState<Boolean>,
    private val favoriteSort: MutableState<PlaceSortOption>,
    private val favoriteSortOptions: List<PlaceSortOption>,
    private val favoritePlacesPage: MutableState<Int>,
    private val fetchFavoriteLocation: () -> Any,
    private val favoriteLocation: MutableState<Pair<Double, Double>?>,
    private val viewModel: AppStateViewModel,
    private val dirty: Int,
    private val navController: NavController,
    private val favoritePlacesTotal: MutableState<Int>,
    private val scope: CoroutineScope,
    private val updateUserStats: () -> Unit,
    private val favoritePlacesTotalPages: MutableState<Int>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            FavoritesSortHeader(
                total = totalFavorites,
                sortExpanded = favoriteSortExpanded.value,
                onToggleSort = {
                    favoriteSortExpanded.value = !favoriteSortExpanded.value
                },
                sortOption = favoriteSort.value,
                sortOptions = favoriteSortOptions,
                onSelectSort = {
                    favoriteSort.value = it
                    favoriteSortExpanded.value = false
                    favoritePlacesPage.value = 1
                    if (it.key == PlaceSortOption.NEAR.key && favoriteLocation.value == null) {
                        // The NEAR sort needs a location, so one is fetched only when none is
                        // cached yet.
                        fetchFavoriteLocation()
                    }
                },
            )
        }
        if (favoritePlaces.value.isEmpty()) {
            // Placeholder rows shown while there are no favorites to list
            lazyListScope.items(
                count = 5,
                itemContent = {
                    PlaceCardPlaceholder()
                },
            )
        } else {
            // Rows are keyed by place id, so ids must be unique within the list and row state
            // follows a place when another row is removed.
            lazyListScope.items(
                items = favoritePlaces.value,
                key = { it.id },
            ) { card ->
                GXPlaceCard(
                    place = card,
                    showDelete = true,
                    onDelete = {
                        scope.launch {
                            // This passes the negation of the card's isFavorite flag. The local
                            // list and count change only after this call returns.
                            viewModel.addFavorite(card.id, !card.isFavorite)
                            // Every entry with this id is removed from the local list.
                            favoritePlaces.value = favoritePlaces.value.filterNot { it.id == card.id }
                            // The count is floored at zero: a count of 0 stays 0 instead of
                            // becoming -1.
                            favoritePlacesTotal.value = (favoritePlacesTotal.value - 1).coerceAtLeast(0)
                            // This runs after the local list and total have been updated.
                            updateUserStats()
                        }
                    },
                    onClick = {
                        navController.navigate("place/${card.id}")
                    },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
        // When the list is empty, this text follows the five placeholder rows.
        if (favoritePlaces.value.isEmpty()) {
            lazyListScope.item {
                PageEnd(stringResource(R.string.profile_favorites_empty))
            }
        }
        // The footer reads and writes the page state directly.
        lazyListScope.item {
            FavoritesPaginationFooter(
                page = favoritePlacesPage,
                totalPages = favoritePlacesTotalPages,
            )
        }
    }
}
