/*
 * Binds one review to the like-toggle callback, so invoking it with no arguments toggles that
 * review.
 */
package com.meltetra.app.ui.card

import com.meltetra.app.util.CombinedReview

class ToggleLikeAction(
    private val onToggleLike: (CombinedReview) -> Unit,
    private val review: CombinedReview
) : () -> Unit {
    override fun invoke(): Unit = onToggleLike(review)
}
