package com.meltetra.app.data

/**
 * Answer to every reply call: error is null on success, and reply holds the saved reply.
 */
data class ReviewReplyResponse(
    val success: Boolean? = null,
    val error: String? = null,
    val reply: ReviewReplyDto? = null,
)
