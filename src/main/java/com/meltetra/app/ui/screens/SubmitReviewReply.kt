/*
 * Sends the typed reply for one review to the server and, on success, records it in a shared
 * snapshot map so the reply can be shown locally. The request takes the place id from the place,
 * the source and reference from the target review, and the current user's id and role, and always
 * sends should_show = 1. A successful answer writes the override, shows a success toast and closes
 * the dialog by clearing its state.
 */
package com.meltetra.app.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.meltetra.app.R
import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.PlaceDetailDto
import com.meltetra.app.data.ReviewReplyRequest
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ToastType
import com.meltetra.app.util.ReviewReplyOverride
import com.meltetra.app.util.ReviewReplyTarget

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class SubmitReviewReply (
    private val target: ReviewReplyTarget,
    private val replyOverrides: SnapshotStateMap<String, ReviewReplyOverride>,
    private val replyText: MutableState<String>,
    private val currentUser: UserProfileDto,
    private val context: Context,
    private val reviewReplyDialog: MutableState<ReviewReplyTarget?>,
    private val place: PlaceDetailDto,
) : suspend () -> Unit {
    override suspend fun invoke() {
    // runCatching turns any exception from the call into null, so a failed network call takes the
    // same path as an error answer instead of propagating.
    val response = runCatching {
        ApiClient.service.submitReviewReply(
            ReviewReplyRequest(
                place_id = place.id,
                source = target.review.source,
                google_review_id = target.review.reviewRef,
                reply_text = replyText.value,
                user_id = currentUser.id,
                user_role = currentUser.role,
                should_show = 1,
            )
        )
    }.getOrNull()
    // replyCreatedAt uses the device clock in yyyy-MM-dd HH:mm:ss form, and replyRole takes the
    // user's role. A failed request (an exception or an error in the answer) changes nothing.
    if (response != null && response.error == null) {
        // Overrides are keyed by "<source>:<reviewRef>"
        replyOverrides["${target.review.source}:${target.review.reviewRef}"] = ReviewReplyOverride(
            replyText = replyText.value,
            replyRole = currentUser.role,
            replyCreatedAt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
        )
        MeltetraToastController.show(context.getString(R.string.place_detail_reply_sent_toast), ToastType.SUCCESS)
        // The dialog state is cleared only after success, so any failure leaves the dialog open,
        // and the typed text is not reset here.
        reviewReplyDialog.value = null
    }
    }
}
