/*
 * Returns the composable content for the reviews list item: a full-width column with a rounded,
 * shadowed gray card that renders placeDetailReviewListContent with the sort, page and total-page
 * state passed through.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.CombinedReview
import com.meltetra.app.util.ReviewSort

/**
 * Once any API reviews are loaded, the count shown is the server's reviewTotal; otherwise it is
 * the size of sortedReviews. For example, 3 loaded with a total of 42 shows 42, while none loaded
 * with 5 sorted reviews shows 5. sortedReviews is used only for this count.
 */
fun placeDetailReviewsItem(
    apiReviews: SnapshotStateList<CombinedReview>,
    reviewTotal: androidx.compose.runtime.MutableState<Int>,
    reviewSortExpanded: androidx.compose.runtime.MutableState<Boolean>,
    reviewSort: androidx.compose.runtime.MutableState<ReviewSort>,
    reviewPage: androidx.compose.runtime.MutableState<Int>,
    apiTotalPages: androidx.compose.runtime.MutableState<Int>,
    sortedReviews: List<CombinedReview>
): @Composable LazyItemScope.() -> Unit = {
    val reviewCount = if (apiReviews.isNotEmpty()) reviewTotal.value else sortedReviews.size
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The border is the same color as the fill, so only the shadow sets the card apart.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            color = MeltetraColors.LightGray2,
            shadowElevation = 4.dp,
            border = BorderStroke(1.dp, MeltetraColors.LightGray2)
        ) {
            // Passes the MutableState holders themselves rather than their current values.
            placeDetailReviewListContent(
                reviewCount = reviewCount,
                reviewSortExpanded = reviewSortExpanded,
                reviewSort = reviewSort,
                reviewPage = reviewPage,
                apiReviews = apiReviews,
                apiTotalPages = apiTotalPages
            )
        }
    }
}
