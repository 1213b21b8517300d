package com.meltetra.app.data

/**
 * id is the review_ref of the app review being answered.
 */
data class UserReviewReplyRequest(
    val id: String,
    val user_id: Long,
    val reply_text: String,
)
