package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.card.PlaceCard

/** A single search result row; tapping it opens the place's detail screen. */
@Composable
internal fun LazyItemScope.PlaceItem(
    items: List<PlaceDto>,
    index: Int,
    viewModel: AppStateViewModel,
    navController: NavController,
) {
    // The index must be within items. The place is read once per composition.
    val place = items[index]
    // The click lambda captures this place, so a tap navigates to its id.
    PlaceCard(place, { navigateToPlace(navController, place) }, viewModel)
}
