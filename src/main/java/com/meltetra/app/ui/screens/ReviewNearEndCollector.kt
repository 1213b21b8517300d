/*
 * Receives last-visible-item indexes and, while tab 2 is selected, bumps the review page counter
 * once the list nears its end, which requests the next page.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

import com.meltetra.app.util.CombinedReview

import kotlinx.coroutines.flow.FlowCollector

internal class ReviewNearEndCollector(
    private val tabState: MutableState<Int>,
    private val visibleReviews: List<CombinedReview>,
    private val reviewLoading: MutableState<Boolean>,
    private val reviewPage: MutableState<Int>,
    private val totalReviewPages: Int
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // The collector acts only while tab 2 is selected; on any other tab the index is ignored.
        if (tabState.value != 2) return

        val last = value
        // Example: with 10 reviews, index 8 or 9 triggers. The loading flag and the page limit
        // stop repeated or out-of-range increments.
        if (last != null &&
            last >= visibleReviews.size - 2 &&
            !reviewLoading.value &&
            reviewPage.value < totalReviewPages
        ) {
            // Carica la prossima pagina di recensioni
            reviewPage.value++
        }
    }
}
