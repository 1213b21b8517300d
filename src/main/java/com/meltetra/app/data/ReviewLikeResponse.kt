package com.meltetra.app.data

/**
 * The review's like count and the user's like after the change.
 */
data class ReviewLikeResponse(
    val success: Boolean? = null,
    val likes_count: Int? = null,
    val liked_by_user: Boolean? = null,
    val error: String? = null,
)
