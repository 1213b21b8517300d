package com.meltetra.app.data

/**
 * google_review_id holds the review_ref of either source; an empty reply_text deletes the reply.
 */
data class ReviewReplyRequest(
    val place_id: Long,
    val google_review_id: String,
    val source: String,
    val user_id: Long,
    val user_role: String,
    val reply_text: String,
    val should_show: Int? = null,
)
