/*
 * Binds one review to the reply callback, giving a no-argument action for click handlers.
 */
package com.meltetra.app.ui.card

import com.meltetra.app.util.CombinedReview

class ReplyAction(
    private val onReply: (CombinedReview) -> Unit,
    private val review: CombinedReview
) : () -> Unit {
    override fun invoke() { onReply(review) }
}
