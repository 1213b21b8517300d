/*
 * Returns a callback that opens the gallery overlay on a URL list, marking each URL as video or
 * not, and starting at the tapped URL.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.util.GalleryDialogState
import com.meltetra.app.util.GalleryMedia
import com.meltetra.app.util.isVideoUrl

fun placeDetailOpenGallery(
    galleryOverlayState: androidx.compose.runtime.MutableState<GalleryDialogState?>
): (List<String>, String) -> Unit {
    return { urls, selectedUrl ->
        val media = urls.map { url -> GalleryMedia(url = url, isVideo = isVideoUrl(url)) }
        // A selectedUrl not in the list gives -1, which is clamped to 0.
        val initialIndex = urls.indexOf(selectedUrl).coerceAtLeast(0)
        galleryOverlayState.value = GalleryDialogState(
            items = media,
            initialIndex = initialIndex
        )
    }
}
