/*
 * Renders the two photo sections of a place page: cards of photos grouped by visitor, and a
 * two-column grid of the owner's gallery images. Both sections end by producing a
 * GalleryDialogState. Visitor photos go through placeDetailOpenGallery, bound to the shared
 * overlay state. Gallery images go through the onOpen callback, carrying the clicked position. The
 * section title counts photos summed over all groups.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.data.PlaceGalleryImageDto
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.GXSectionTitle
import com.meltetra.app.util.GalleryDialogState
import com.meltetra.app.util.GalleryMedia
import com.meltetra.app.util.UltraProAsyncImage
import com.meltetra.app.util.UserPhotoGroup
import com.meltetra.app.util.isVideoUrl

/**
 * One visitor's review photos: the author, then the photos in a row; a photo opens the gallery.
 */
@Composable
internal fun PlaceDetailGroupContent(
    photoGroup: UserPhotoGroup,
    galleryOverlayState: MutableState<GalleryDialogState?>,
) {
    // Keyed on the overlay state object, the opener survives recomposition and is rebuilt only
    // when a different state object is passed.
    val openGallery = remember(galleryOverlayState) { placeDetailOpenGallery(galleryOverlayState) }
    // Read here in composable scope because the semantics block below cannot call stringResource.
    val photoDesc = stringResource(R.string.review_gallery_image_desc)
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A 36 dp avatar with 18 dp top and bottom radii, half its size, so it is fully
            // rounded.
            UltraProAsyncImage(photoGroup.profilePhotoUrl, Modifier.size(36.dp), cornerRadiusDp = 18, cornerRadiusDpBottom = 18)
            Column(Modifier.padding(start = 10.dp)) {
                // A null author falls back to the default author string; the date is shown as
                // received and only when present.
                Text(photoGroup.authorName ?: stringResource(R.string.review_card_default_author), fontWeight = FontWeight.SemiBold)
                photoGroup.createdAt?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MeltetraColors.DarkGray) }
            }
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each tile opens the gallery with the group's full photo list and the tapped url.
            items(photoGroup.photos) { url ->
                UltraProAsyncImage(
                    url,
                    Modifier.size(110.dp)
                        .semantics { contentDescription = photoDesc }
                        .clickable { openGallery(photoGroup.photos, url) },
                    cornerRadiusDpBottom = 12
                )
            }
        }
    }
}

/**
 * Title of the visitor photos with their number.
 */
@Composable
internal fun UserPhotoGroupsTopBar(groups: List<UserPhotoGroup>) {
    // The count is of photos, not groups. For example, groups with 3 and 2 photos show (5).
    GXSectionTitle("${stringResource(R.string.place_detail_user_photos)} (${groups.sumOf { it.photos.size }})")
}

/**
 * The images of the selected owner gallery, two a row; an image opens the gallery on it.
 */
@Composable
internal fun GalleryImagesTopBar(images: List<PlaceGalleryImageDto>, onOpen: (GalleryDialogState) -> Unit) {
    // An empty list shows muted text and returns early, so no grid is built.
    if (images.isEmpty()) {
        Text(stringResource(R.string.place_detail_no_photos), color = Color(0xFF9CA3AF), style = MaterialTheme.typography.bodySmall)
        return
    }
    // Each url is checked by isVideoUrl once; that flag decides whether a play icon is drawn over
    // the tile.
    val media = images.map { GalleryMedia(url = it.url, isVideo = isVideoUrl(it.url)) }
    val imageDesc = stringResource(R.string.gallery_dialog_title)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // chunked(2) gives rows of two, and row * 2 + col recovers the position in media. For
        // example, row 2, column 1 opens at index 5.
        media.chunked(2).forEachIndexed { row, pair ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                pair.forEachIndexed { col, item ->
                    Box(
                        Modifier.weight(1f).aspectRatio(1f)
                            .semantics { contentDescription = imageDesc }
                            .clickable { onOpen(GalleryDialogState(items = media, initialIndex = row * 2 + col)) },
                        contentAlignment = Alignment.Center
                    ) {
                        UltraProAsyncImage(item.url, Modifier.fillMaxSize(), cornerRadiusDpBottom = 12)
                        if (item.isVideo) Icon(Icons.Filled.PlayCircle, null, tint = Color.White, modifier = Modifier.size(48.dp))
                    }
                }
                // When the last row has only one item, a weighted spacer keeps that tile at half
                // width instead of stretching it.
                if (pair.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}
