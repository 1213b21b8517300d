/*
 * Renders one photo group in a lazy list as a full-width card with low elevation. The body is
 * drawn by PlaceDetailGroupContent, which receives the shared gallery overlay state, so the group
 * can open the gallery through it.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.meltetra.app.util.GalleryDialogState
import com.meltetra.app.util.UserPhotoGroup

internal class PlaceDetailPhotoGroupItem(
    private val items: List<UserPhotoGroup>,
    private val galleryOverlayState: MutableState<GalleryDialogState?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index comes from the lazy list and must fall within items, or the lookup throws.
        val photoGroup = items[index]
        Card(
            modifier = Modifier.fillMaxWidth(),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        ) {
            PlaceDetailGroupContent(
                photoGroup = photoGroup,
                galleryOverlayState = galleryOverlayState,
            )
        }
    }
}
