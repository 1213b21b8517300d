/*
 * Pairs a review with the id of its place.
 */
package com.meltetra.app.util

import com.meltetra.app.data.PlaceReviewDto

data class OwnerReviewReplyTarget(
    val placeId: Long,
    val review: PlaceReviewDto
)
