/*
 * Builds the item content for a lazy favorites list. For each index it draws a PlaceCard for that
 * place, and tapping the card navigates to the "place/{id}" route. When the card reports a
 * favorite change, the place is removed from the shared favorites state, the total goes down by
 * one, and the stats callback is launched in the given scope.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.card.PlaceCard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The index must lie within items. Every entry with the removed id is filtered out. The total
 * cannot go below zero, so 3 becomes 2 and 0 stays 0.
 */
internal fun FavoritePlaceItem(
    items: List<PlaceDto>,
    viewModel: AppStateViewModel,
    navController: NavController,
    favoritePlaces: MutableState<List<PlaceDto>>,
    favoritePlacesTotal: MutableState<Int>,
    scope: CoroutineScope,
    updateUserStats: () -> Unit,
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val place = items[index]
    PlaceCard(
        place = place,
        onClick = { navController.navigate("place/${place.id}") },
        viewModel = viewModel,
        onFavoriteChanged = { removedId ->
            favoritePlaces.value = favoritePlaces.value.filter { it.id != removedId }
            favoritePlacesTotal.value = (favoritePlacesTotal.value - 1).coerceAtLeast(0)
            scope.launch { updateUserStats() }
        },
    )
}
