/*
 * Draws the similar-places list from shared mutable state as a full-width LazyRow whose cards
 * navigate through the supplied controller.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.card.SimilarPlaceCard

/**
 * Riquadro "Luoghi simili": strip orizzontale di card piccole; un tap apre il dettaglio del luogo.
 */
internal class SimilarPlacesSection(
    private val similarPlaces: MutableState<List<PlaceDto>>,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // spacedBy puts 12 dp only between neighbouring cards, not before the first card or after
        // the last.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Reading the state's value here makes the row recompose when the list is replaced,
            // and an empty list gives an empty row; a place with id 42 leads to route place/42.
            items(similarPlaces.value) { p ->
                SimilarPlaceCard(place = p, onClick = { navController.navigate("place/${p.id}") })
            }
        }
    }
}
