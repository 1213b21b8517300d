/*
 * Wraps a single CombinedReview, so equality follows that review's equality.
 */
package com.meltetra.app.util

data class ReviewReplyTarget(
    val review: CombinedReview
)
