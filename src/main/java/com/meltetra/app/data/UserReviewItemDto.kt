package com.meltetra.app.data

/**
 * One of the user's own reviews, with the place it belongs to.
 */
data class UserReviewItemDto(
    val place_id: Long,
    val review_ref: String? = null,
    val place_name: String? = null,
    val place_image: String? = null,
    val rating: Double? = null,
    val text: String? = null,
    val status: String? = null,
    val created_at: String? = null,
    val reply: ReviewReplyDto? = null,
)
