package com.meltetra.app.data

/**
 * The Google review travels with its reply, so the server can store both.
 */
data class GoogleReviewReplyRequest(
    val place_id: Long,
    val user_id: Long,
    val reply_text: String,
    val google_review_id: String,
    val author_name: String,
    val rating: Int? = null,
    val text: String? = null,
    val time: String? = null,
)
