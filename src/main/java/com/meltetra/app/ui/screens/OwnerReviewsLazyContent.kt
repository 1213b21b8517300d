/*
 * Emits the owner's review list into a lazy list: a tab header with answered and unanswered
 * counts, then an empty-state card or one card per review, then a pager. The header and pager
 * share the tab, page and total-page state, while each card's reply, edit and delete actions are
 * built from the dialog, reply-text and refresh-key state.
 */
package com.meltetra.app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.meltetra.app.R
import com.meltetra.app.data.OwnerPlaceDto
import com.meltetra.app.data.PlaceReviewDto
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.ui.card.OwnerReviewCard
import com.meltetra.app.util.OwnerReviewReplyTarget
import kotlinx.coroutines.CoroutineScope

/**
 * As a function of LazyListScope it can serve as a lazy list's content block. The plain values
 * (reviews, active page, active total pages) are fixed when it is built, while the MutableState
 * handles are read or written each time it runs.
 */
internal class OwnerReviewsLazyContent(
    private val selectedOwnerPlace: MutableState<OwnerPlaceDto?>,
    private val activeReviews: List<PlaceReviewDto>,
    private val ownerReviewTabIndex: MutableState<Int>,
    private val ownerAnsweredPage: MutableState<Int>,
    private val ownerUnansweredPage: MutableState<Int>,
    private val ownerAnsweredTotal: MutableState<Int>,
    private val ownerUnansweredTotal: MutableState<Int>,
    private val ownerReplyText: MutableState<String>,
    private val ownerReplyDialog: MutableState<OwnerReviewReplyTarget?>,
    private val profile: UserProfileDto,
    private val scope: CoroutineScope,
    private val context: Context,
    private val ownerReviewRefreshKey: MutableState<Int>,
    private val activePage: Int,
    private val activeTotalPages: Int,
    private val ownerAnsweredTotalPages: MutableState<Int>,
    private val ownerUnansweredTotalPages: MutableState<Int>,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
            // Choosing a tab sets both page counters back to 1, so going from answered page 3 to
            // the unanswered tab and back always starts at page 1.
            listScope.item {
                OwnerPlaceHeader(
                    selectedOwnerPlace = selectedOwnerPlace.value,
                    selectedTab = ownerReviewTabIndex.value,
                    answeredCount = ownerAnsweredTotal.value,
                    unansweredCount = ownerUnansweredTotal.value,
                    onSelectTab = {
                        ownerReviewTabIndex.value = it
                        ownerAnsweredPage.value = 1
                        ownerUnansweredPage.value = 1
                    },
                )
            }

            // A missing place takes precedence over the reviews: with no selection even a
            // non-empty list shows the businesses-empty card. Otherwise each card gets reply, edit
            // and delete actions bound to its own review.
            if (selectedOwnerPlace.value == null) {
                listScope.item { ProfileEmptyStateCard(stringResource(R.string.profile_businesses_empty)) }
            } else if (activeReviews.isEmpty()) {
                // A place is selected but the active page holds no reviews.
                listScope.item { ProfileEmptyStateCard(stringResource(R.string.profile_business_reviews_empty)) }
            } else {
                // Tab 0 lists the answered reviews, with edit and delete; tab 1 the unanswered
                // ones, with a reply button. Reply and edit both open the reply dialog.
                listScope.items(activeReviews) { review ->
                    OwnerReviewCard(
                        review = review,
                        showEditActions = ownerReviewTabIndex.value == 0,
                        showReplyButton = ownerReviewTabIndex.value == 1,
                        onReply = OpenOwnerReplyDialog(
                            ownerReplyText,
                            review,
                            ownerReplyDialog,
                            selectedOwnerPlace
                        ),
                        onEdit = OpenOwnerReplyDialog(
                            ownerReplyText,
                            review,
                            ownerReplyDialog,
                            selectedOwnerPlace
                        ),
                        onDelete = DeleteOwnerReplyAction(
                            profile,
                            selectedOwnerPlace,
                            scope,
                            context,
                            ownerReviewRefreshKey,
                            review
                        ),
                    )
                }
            }

            // The pager follows any selected place, even when its review list is empty. It gets
            // the active page, the totals and all tab and page state, and runs inside the item's
            // scope.
            if (selectedOwnerPlace.value != null) listScope.item {
                OwnerPagerItem(
                    activePage,
                    activeTotalPages,
                    ownerReviewTabIndex,
                    ownerAnsweredPage,
                    ownerUnansweredPage,
                    ownerAnsweredTotalPages,
                    ownerUnansweredTotalPages,
                ).invoke(this)
            }
        }
}
