/*
 * Deletes an owner's reply to a review when invoked as a no-argument callback. It reads the
 * current profile and the selected place, then launches a coroutine on the given scope that
 * submits a reply request with blank text for this review. A success or error toast follows. On
 * success the shared refresh counter is incremented, so state keyed on that counter sees a new
 * value.
 */
package com.meltetra.app.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.meltetra.app.R
import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.OwnerPlaceDto
import com.meltetra.app.data.PlaceReviewDto
import com.meltetra.app.data.ReviewReplyRequest
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ToastType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeleteOwnerReplyAction(
    private val profile: UserProfileDto?,
    private val selectedOwnerPlace: MutableState<OwnerPlaceDto?>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val ownerReviewRefreshKey: MutableState<Int>,
    private val review: PlaceReviewDto
) : Function0<Unit> {
  override fun invoke() {
      // Without a profile nothing is sent and no toast is shown.
      val currentUser = profile ?: return
      // This also returns silently when no place is selected.
      val placeId = selectedOwnerPlace.value?.id ?: return
      scope.launch {
          // An empty reply text removes the existing reply
          val replyResponse =
              runCatching {
                        ApiClient.service.submitReviewReply(
                            ReviewReplyRequest(
                                place_id = placeId,
                                google_review_id = review.review_ref,
                                source = review.source,
                                user_id = currentUser.id,
                                user_role = currentUser.role,
                                reply_text = ""
                            )
                        )
                      }
                      .getOrNull()
          // runCatching turns a thrown exception into null, so a network failure and a response
          // carrying an error both take the failure branch.
          if (replyResponse != null && replyResponse.error == null) {
              MeltetraToastController.show(
                  context.getString(R.string.profile_reply_delete_success),
                  ToastType.SUCCESS
              )
              // This runs only on success; for example, the counter goes from 3 to 4, which
              // changes the key.
              ownerReviewRefreshKey.value += 1
          } else {
              MeltetraToastController.show(
                  context.getString(R.string.profile_reply_delete_failed),
                  ToastType.ERROR
              )
          }
      }
  }
}
