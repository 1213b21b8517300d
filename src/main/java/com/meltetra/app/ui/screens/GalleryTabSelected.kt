package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import com.meltetra.app.data.PlaceDetailResponse

internal class GalleryTabSelected(
    private val galleryTabIndex: MutableState<Int>,
    private val selectedGalleryId: MutableState<Long?>,
    private val detail: PlaceDetailResponse
) {
    /**
     * Index 0 keeps the previous selectedGalleryId. Index 2 selects galleries[1], and an index
     * above galleries.size throws.
     */
    operator fun invoke(index: Int) {
        galleryTabIndex.value = index
        // la tab 0 non corrisponde a una galleria; le altre seguono l'ordine di detail.galleries
        if (index > 0) {
            selectedGalleryId.value = detail.galleries[index - 1].id
        }
    }
}
