package com.meltetra.app.data

/**
 * A reply to a review. Every field may be missing; each endpoint fills the ones it knows.
 */
data class ReviewReplyDto(
    val reply_text: String? = null,
    val reply_author_name: String? = null,
    val replied_by_role: String? = null,
    val replied_at: String? = null,
    val created_at: String? = null,
    val updated_at: String? = null,
)
