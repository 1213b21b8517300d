/*
 * Sends the owner's reply for a review to the API, then updates the dialog, text and paging state
 * by outcome and shows a success or failure toast. It is a suspend function, so callers run it
 * from a coroutine.
 */
package com.meltetra.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.meltetra.app.R
import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.ReviewReplyRequest
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ToastType
import com.meltetra.app.util.OwnerReviewReplyTarget

internal suspend fun submitOwnerReply(
    context: Context,
    ownerReplyDialog: MutableState<OwnerReviewReplyTarget?>,
    ownerReplyText: MutableState<String>,
    ownerAnsweredPage: MutableState<Int>,
    ownerUnansweredPage: MutableState<Int>,
    ownerReviewRefreshKey: MutableState<Int>,
    target: OwnerReviewReplyTarget,
    currentUser: UserProfileDto,
) {
    // A blank reply is not sent (the server would take it for a delete); the dialog stays open.
    if (ownerReplyText.value.isBlank()) return
    // runCatching turns a thrown call into null, so a network failure and a server error both
    // reach the failure branch.
    val response = runCatching {
        ApiClient.service.submitReviewReply(
            ReviewReplyRequest(
                place_id = target.placeId,
                source = target.review.source,
                google_review_id = target.review.review_ref,
                reply_text = ownerReplyText.value,
                user_id = currentUser.id,
                user_role = currentUser.role,
            )
        )
    }.getOrNull()

    if (response != null && response.error == null) {
        MeltetraToastController.show(
            context.getString(R.string.profile_reply_success),
            ToastType.SUCCESS
        )
        // The dialog is closed and the text cleared only on success; on failure both stay, so the
        // typed reply is kept for another try.
        ownerReplyDialog.value = null
        ownerReplyText.value = ""
        // Reset both tabs to their first page and trigger a reload.
        ownerAnsweredPage.value = 1
        ownerUnansweredPage.value = 1
        // Each success changes the key, for example from 4 to 5.
        ownerReviewRefreshKey.value += 1
    } else {
        MeltetraToastController.show(
            context.getString(R.string.profile_reply_failed),
            ToastType.ERROR
        )
    }
}
