/*
 * Builds a lazy review list from a tab header, then an empty-state card or one card per review,
 * then a pager. Each of four tabs keeps its own page, total and page count in shared MutableState,
 * and the caller passes the selected tab's reviews, page and page count. The header also gets a
 * lambda that resets every page to 1 and every total to 0.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.meltetra.app.R
import com.meltetra.app.data.UserReviewItemDto
import com.meltetra.app.ui.card.GXReviewRowCard
import com.meltetra.app.ui.components.GXPager
import com.meltetra.app.util.formatProfileReviewDate

internal class ReviewsLazyColumnContent(
    private val activeReviews: List<UserReviewItemDto>,
    private val reviewTabIndex: MutableState<Int>,
    private val reviewApprovedPage: MutableState<Int>,
    private val reviewPendingPage: MutableState<Int>,
    private val reviewAnsweredPage: MutableState<Int>,
    private val reviewUnansweredPage: MutableState<Int>,
    private val reviewApprovedTotal: MutableState<Int>,
    private val reviewPendingTotal: MutableState<Int>,
    private val reviewAnsweredTotal: MutableState<Int>,
    private val reviewUnansweredTotal: MutableState<Int>,
    private val navController: NavController,
    private val activePage: Int,
    private val activeTotalPages: Int,
    private val reviewApprovedTotalPages: MutableState<Int>,
    private val reviewPendingTotalPages: MutableState<Int>,
    private val reviewAnsweredTotalPages: MutableState<Int>,
    private val reviewUnansweredTotalPages: MutableState<Int>
) : Function1<LazyListScope, Unit> {
    /**
     * activePage and activeTotalPages are fixed for each instance, while the MutableState fields
     * are read when items compose or are clicked.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item {
            ReviewsTabsItem(
                reviewTabIndex.value,
                { reviewTabIndex.value = it },
                { reviewApprovedPage.value = 1; reviewPendingPage.value = 1; reviewAnsweredPage.value = 1; reviewUnansweredPage.value = 1; reviewApprovedTotal.value = 0; reviewPendingTotal.value = 0; reviewAnsweredTotal.value = 0; reviewUnansweredTotal.value = 0 },
                reviewApprovedTotal.value, reviewPendingTotal.value, reviewAnsweredTotal.value, reviewUnansweredTotal.value)
        }
        // The header and pager are added either way, so an empty tab still shows both.
        if (activeReviews.isEmpty()) {
            scope.item { ProfileEmptyStateCard(stringResource(R.string.profile_reviews_empty)) }
        }
        // No key is given, so rows are tracked by position, and each row's content type is null.
        scope.items(activeReviews.size, null, { null }) { index ->
            val review = activeReviews[index]
            // A missing place name falls back to a fixed label, and missing text or date falls
            // back to an empty string; replyText is null when there is no reply, and the reply
            // date takes updated_at before created_at.
            GXReviewRowCard(placeTitle = review.place_name ?: "İşletme", placeImageUrl = review.place_image, rating = review.rating, text = review.text ?: "", metaText = formatProfileReviewDate(review.created_at) ?: "", replyText = review.reply?.reply_text, replyDateText = formatProfileReviewDate(review.reply?.updated_at ?: review.reply?.created_at),
                onClick = { openReviewOrPlace(navController, review) })
        }
        // Both click lambdas are remembered with the MutableState objects as keys, not their
        // values, so they survive recomposition and read the current tab and page only when
        // clicked. Previous stops at 1 and next stops at the selected tab's total pages, and a tab
        // index outside 0 to 2 acts on the unanswered tab.
        scope.item {
            // Example: page 2 of 3 enables both buttons, 1 of 3 enables only next, and 3 of 3
            // enables only previous.
            val hasPrev = activePage > 1
            val hasNext = activePage < activeTotalPages
            // Previous/next step through the pages of the currently selected tab.
            GXPager(hasPrev, hasNext, "$activePage/$activeTotalPages",
                remember<() -> Unit>(reviewTabIndex, reviewApprovedPage, reviewPendingPage, reviewAnsweredPage, reviewUnansweredPage) {
                    { when (reviewTabIndex.value) { 0 -> reviewApprovedPage.value = (reviewApprovedPage.value - 1).coerceAtLeast(1); 1 -> reviewPendingPage.value = (reviewPendingPage.value - 1).coerceAtLeast(1); 2 -> reviewAnsweredPage.value = (reviewAnsweredPage.value - 1).coerceAtLeast(1); else -> reviewUnansweredPage.value = (reviewUnansweredPage.value - 1).coerceAtLeast(1) } }
                },
                remember<() -> Unit>(reviewTabIndex, reviewApprovedPage, reviewApprovedTotalPages, reviewPendingPage, reviewPendingTotalPages, reviewAnsweredPage, reviewAnsweredTotalPages, reviewUnansweredPage, reviewUnansweredTotalPages) {
                    { when (reviewTabIndex.value) { 0 -> reviewApprovedPage.value = (reviewApprovedPage.value + 1).coerceAtMost(reviewApprovedTotalPages.value); 1 -> reviewPendingPage.value = (reviewPendingPage.value + 1).coerceAtMost(reviewPendingTotalPages.value); 2 -> reviewAnsweredPage.value = (reviewAnsweredPage.value + 1).coerceAtMost(reviewAnsweredTotalPages.value); else -> reviewUnansweredPage.value = (reviewUnansweredPage.value + 1).coerceAtMost(reviewUnansweredTotalPages.value) } }
                })
        }
    }
}
