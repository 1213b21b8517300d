/*
 * Opens a place's reviews: it stores the place as selected, sets the owner review sub-tab to 1,
 * resets the answered and unanswered pages to 1, and then switches the main tab to the given
 * reviews index.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import com.meltetra.app.data.OwnerPlaceDto

internal class SelectOwnerPlaceAction(
    private val selectedOwnerPlace: MutableState<OwnerPlaceDto?>,
    private val place: OwnerPlaceDto,
    private val ownerReviewTabIndex: MutableState<Int>,
    private val ownerAnsweredPage: MutableState<Int>,
    private val ownerUnansweredPage: MutableState<Int>,
    private val tabIndex: MutableState<Int>,
    private val ownerReviewsTabIndex: Int,
) : Function0<Unit> {
    override fun invoke() {
        selectedOwnerPlace.value = place
        ownerReviewTabIndex.value = 1
        ownerAnsweredPage.value = 1
        ownerUnansweredPage.value = 1
        tabIndex.value = ownerReviewsTabIndex
    }
}
