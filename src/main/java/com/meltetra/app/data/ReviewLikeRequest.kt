package com.meltetra.app.data

/**
 * action is "like" or "unlike".
 */
data class ReviewLikeRequest(
    val place_id: Long,
    val review_source: String,
    val review_ref: String,
    val action: String,
    val user_id: Long,
    val user_role: String,
)
