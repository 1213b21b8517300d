package com.meltetra.app.data

/**
 * status "review_pending" on success; error "review_cooldown" comes with next_review_at.
 */
data class ReviewSubmitResponse(
    val success: Boolean? = null,
    val status: String? = null,
    val error: String? = null,
    val next_review_at: String? = null,
)
