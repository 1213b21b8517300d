/*
 * Receives last-visible-item indexes and advances the review photo page counter when the photo
 * group list nears its end, but only on tab 1 with gallery sub-tab 0 selected.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

import com.meltetra.app.util.UserPhotoGroup

import kotlinx.coroutines.flow.FlowCollector

internal class ReviewPhotoNearEndCollector(
    private val tabState: MutableState<Int>,
    private val galleryTabIndex: MutableState<Int>,
    private val visibleUserPhotoGroups: List<UserPhotoGroup>,
    private val reviewPhotoLoading: MutableState<Boolean>,
    private val reviewPhotoPage: MutableState<Int>,
    private val totalReviewPhotoPages: Int
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // Both conditions must hold; on any other tab or gallery sub-tab the index is ignored.
        if (tabState.value != 1 || galleryTabIndex.value != 0) return
        val last = value
        // Carica la prossima pagina di foto quando si avvicina la fine della lista
        if (last != null && last >= visibleUserPhotoGroups.size - 2 && !reviewPhotoLoading.value && reviewPhotoPage.value < totalReviewPhotoPages) {
            reviewPhotoPage.value++
        }
    }
}
