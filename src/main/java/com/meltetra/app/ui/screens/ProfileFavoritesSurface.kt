/*
 * Builds the lazy-list item that frames the favorites header in a full-width rounded surface with
 * a shadow and a border of the same color. The inner content receives the total, the sort, the
 * paging and the location state.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.PlaceSortOption

/**
 * The state parameters are the caller's own MutableState objects, so any value the inner content
 * writes is seen by the caller. The function passes fetchFavoriteLocation on without calling it,
 * and its Any result is not used here.
 */
internal fun ProfileFavoritesSurface(
    totalFavorites: Int,
    favoriteSortExpanded: MutableState<Boolean>,
    favoriteSort: MutableState<PlaceSortOption>,
    favoriteSortOptions: List<PlaceSortOption>,
    favoritePlacesPage: MutableState<Int>,
    fetchFavoriteLocation: () -> Any,
    favoriteLocation: MutableState<Pair<Double, Double>?>,
): @Composable LazyItemScope.() -> Unit = {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = MeltetraColors.LightGray2,
        shadowElevation = 4.dp,
        border = BorderStroke(1.dp, MeltetraColors.LightGray2),
    ) {
        // Every argument is passed on unchanged, so this wrapper adds only the surface styling
        // around the content.
        FavoritesSurfaceContent(
            totalFavorites = totalFavorites,
            favoriteSortExpanded = favoriteSortExpanded,
            favoriteSort = favoriteSort,
            favoriteSortOptions = favoriteSortOptions,
            favoritePlacesPage = favoritePlacesPage,
            fetchFavoriteLocation = fetchFavoriteLocation,
            favoriteLocation = favoriteLocation,
        )
    }
}
