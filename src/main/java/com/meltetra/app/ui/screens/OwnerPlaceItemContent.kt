/*
 * Renders one owner place row of a lazy list by reading the place at the given index and showing
 * it as a card. The card's open action navigates to that place's screen. Its reviews action
 * selects the place and moves to the owner reviews tab with paging restarted. The shared states
 * passed in are not read here; they are only handed on to that reviews action, which writes them
 * when it runs.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.meltetra.app.data.OwnerPlaceDto
import com.meltetra.app.ui.card.GXOwnerPlaceCard

class OwnerPlaceItemContent(
    private val items: List<OwnerPlaceDto>,
    private val navController: NavController,
    private val selectedOwnerPlace: MutableState<OwnerPlaceDto?>,
    private val ownerReviewTabIndex: MutableState<Int>,
    private val ownerAnsweredPage: MutableState<Int>,
    private val ownerUnansweredPage: MutableState<Int>,
    private val tabIndex: MutableState<Int>,
    private val ownerReviewsTabIndex: Int,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The index must lie within items, or this lookup throws.
        val place = items[index]
        GXOwnerPlaceCard(
            place = place,
            onOpen = NavigateToPlaceAction(navController, place),
            onOpenReviews = SelectOwnerPlaceAction(
                selectedOwnerPlace = selectedOwnerPlace,
                place = place,
                ownerReviewTabIndex = ownerReviewTabIndex,
                ownerAnsweredPage = ownerAnsweredPage,
                ownerUnansweredPage = ownerUnansweredPage,
                tabIndex = tabIndex,
                ownerReviewsTabIndex = ownerReviewsTabIndex,
            ),
        )
    }
}
