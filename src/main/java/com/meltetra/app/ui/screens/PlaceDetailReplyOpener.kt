/*
 * Returns a callback that opens the reply dialog for a review, prefilling the text field with the
 * review's existing reply or an empty string.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.util.CombinedReview
import com.meltetra.app.util.ReviewReplyTarget

fun placeDetailOpenReplyDialog(
    reviewReplyText: androidx.compose.runtime.MutableState<String>,
    reviewReplyDialog: androidx.compose.runtime.MutableState<ReviewReplyTarget?>
): (CombinedReview) -> Unit {
    return { target: CombinedReview ->
        reviewReplyText.value = target.replyText ?: ""
        reviewReplyDialog.value = ReviewReplyTarget(target)
    }
}
