/*
 * Value holding reply text, plus an optional role and an optional creation time string.
 */
package com.meltetra.app.util

data class ReviewReplyOverride(
    val replyText: String,
    val replyRole: String?,
    val replyCreatedAt: String?
)
