/*
 * Wraps a rating summary so a lazy list can draw it as one row through ReviewSummaryCard, holding
 * no state of its own.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.meltetra.app.ui.card.ReviewSummaryCard
import com.meltetra.app.util.RatingSummary

internal class RatingSummaryItem(
    private val ratingSummary: RatingSummary
) {
    @Composable
    fun LazyItemScope.Content() {
        ReviewSummaryCard(ratingSummary = ratingSummary)
    }
}
