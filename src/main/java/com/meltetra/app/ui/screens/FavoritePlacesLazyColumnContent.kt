package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.meltetra.app.R
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.PageEnd
import com.meltetra.app.util.PlaceSortOption
import kotlinx.coroutines.CoroutineScope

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
    private val navController: NavController,
    private val favoritePlacesTotal: MutableState<Int>,
    private val scope: CoroutineScope,
    private val updateUserStats: () -> Unit,
    private val favoritePlacesTotalPages: MutableState<Int>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // The header: the count and the sort; choosing the NEAR sort fetches a location when none
        // is cached yet.
        lazyListScope.item(
            content = ProfileFavoritesSurface(
                totalFavorites, favoriteSortExpanded, favoriteSort, favoriteSortOptions,
                favoritePlacesPage, fetchFavoriteLocation, favoriteLocation,
            ),
        )
        if (favoritePlaces.value.isEmpty() && totalFavorites > 0) {
            // Placeholder rows shown while the favorites that the total counts are loading
            lazyListScope.items(
                count = 5,
                itemContent = {
                    PlaceCardPlaceholder()
                },
            )
        } else {
            // Rows are keyed by place id, so ids must be unique within the list and row state
            // follows a place when another row is removed. A row's heart removes the favourite.
            val places = favoritePlaces.value
            lazyListScope.items(
                count = places.size,
                key = { PlaceIdSelector(places[it]) },
                itemContent = FavoritePlaceItem(
                    places, viewModel, navController, favoritePlaces, favoritePlacesTotal, scope, updateUserStats,
                ),
            )
        }
        // When the list is empty, this text follows the placeholder rows, if any.
        if (favoritePlaces.value.isEmpty()) {
            lazyListScope.item {
                PageEnd(stringResource(R.string.profile_favorites_empty))
            }
        }
        // The footer reads and writes the page state directly.
        lazyListScope.item(content = FavoritesPagerItem(favoritePlacesPage, favoritePlacesTotalPages))
    }
}
