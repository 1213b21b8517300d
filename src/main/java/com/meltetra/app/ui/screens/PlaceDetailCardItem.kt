/*
 * Wraps the place detail content in a full-width Card with the theme's surface colour and 2 dp
 * elevation, for use as one item of a lazy list. The constructor holds every input that
 * PlaceDetailCardContent needs. Content is an extension on LazyItemScope, so it can only be called
 * inside a lazy item, and it passes those inputs through unchanged.
 */
package com.meltetra.app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.meltetra.app.data.PlaceDetailDto
import com.meltetra.app.data.UserProfileDto
import kotlinx.coroutines.CoroutineScope

/**
 * showMap and favoriteOverride are MutableState, so the card content can write to them and readers
 * of the same state objects recompose; isFavorite is a plain value fixed when the item is built.
 */
internal class PlaceDetailCardItem(
    private val place: PlaceDetailDto,
    private val showMap: MutableState<Boolean>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val profileState: State<UserProfileDto?>,
    private val isFavorite: Boolean,
    private val favoriteOverride: MutableState<Boolean?>,
) {
    @Composable
    fun LazyItemScope.Content() {
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // The arguments are not transformed here; this class only adds the container colour
            // and elevation around the content.
            PlaceDetailCardContent(
                place = place,
                showMap = showMap,
                context = context,
                scope = scope,
                profileState = profileState,
                isFavorite = isFavorite,
                favoriteOverride = favoriteOverride
            )
        }
    }
}
