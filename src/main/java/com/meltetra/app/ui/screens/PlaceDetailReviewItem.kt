/*
 * Draws the review row of a place detail list: a login prompt card when no profile is loaded,
 * otherwise a review composer tied to state holders the caller owns. The composer reads those
 * MutableState and SnapshotStateList objects, and its callbacks write back into them, so edits
 * trigger recomposition. On submit it blocks double taps, uploads the chosen photos, cleans the
 * extra answers and posts a ReviewSubmitRequest through ApiClient. It then turns the response into
 * an inline message plus a modal or toast, and on success it resets the form.
 */
package com.meltetra.app.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.PlaceDetailDto
import com.meltetra.app.data.ReviewSubmitRequest
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.ui.card.ReviewComposerCard
import com.meltetra.app.ui.components.MeltetraModalController
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ModalType
import com.meltetra.app.ui.components.ToastType
import com.meltetra.app.util.formatReviewDate
import com.meltetra.app.util.trackEvent
import com.meltetra.app.util.uploadReviewPhotos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps the same state objects the screen passes in; placeId goes into the request, while place.id
 * is used only for analytics.
 */
internal class ReviewItem(
    private val reviewRating: MutableState<Int>,
    private val reviewText: MutableState<String>,
    private val reviewExtraAnswers: MutableState<Map<String, String>>,
    private val reviewSubmitState: MutableState<String?>,
    private val reviewSubmitting: MutableState<Boolean>,
    private val extraFieldKeys: List<String>,
    private val showReviewExtraDialog: MutableState<Boolean>,
    private val reviewPhotoUris: SnapshotStateList<Uri>,
    private val profileState: State<UserProfileDto?>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val placeId: Long,
    private val place: PlaceDetailDto
) {
    @Composable
    fun LazyItemScope.Content() {
        // Reading profileState.value during composition subscribes this row, so it swaps between
        // prompt and composer when the profile loads or clears.
        val profile = profileState.value
        if (profile == null) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
            ) {
                placeDetailLoginPromptContent()
            }
        } else {
            // Photo selection appends with addAll, so picking twice accumulates URIs and repeats
            // are not filtered out.
            ReviewComposerCard(
                rating = reviewRating.value,
                onRatingChange = { reviewRating.value = it },
                reviewText = reviewText.value,
                onReviewTextChange = { reviewText.value = it },
                extraFieldKeys = extraFieldKeys,
                extraFieldValues = reviewExtraAnswers.value,
                onOpenExtraFields = { showReviewExtraDialog.value = true },
                photoUris = reviewPhotoUris,
                onPhotosSelected = { uris -> reviewPhotoUris.addAll(uris) },
                onRemovePhoto = { uri -> reviewPhotoUris.remove(uri) },
                onSubmit = {
                    if (reviewSubmitting.value) return@ReviewComposerCard
                    val currentProfile = profileState.value
                    if (currentProfile == null) {
                        // The profile is read again at tap time; if it is null, only this message
                        // is set and no request starts.
                        reviewSubmitState.value = context.getString(R.string.place_detail_review_login_prompt)
                        return@ReviewComposerCard
                    }
                    reviewSubmitting.value = true
                    reviewSubmitState.value = null
                    scope.launch {
                        // Photos upload before the request so their URLs can go into it; toList
                        // sends a snapshot, so edits to reviewPhotoUris during the upload don't
                        // change what is sent.
                        val uploadedPhotoUrls = context.uploadReviewPhotos(
                            placeId = placeId,
                            userId = currentProfile.id,
                            photoUris = reviewPhotoUris.toList()
                        )
                        // Trimmed and blank answers dropped, e.g. {a="  x ", b="  "} becomes
                        // {a="x"}.
                        val answersToSend = reviewExtraAnswers.value
                            .mapValues { it.value.trim() }
                            .filterValues { it.isNotBlank() }
                        // A thrown error becomes a null response, which then falls through to the
                        // generic failure branch below.
                        val submitResult = runCatching {
                            ApiClient.service.submitReview(
                                ReviewSubmitRequest(
                                    place_slug = placeId,
                                    user_id = currentProfile.id,
                                    user_name = currentProfile.name,
                                    user_email = currentProfile.email,
                                    user_role = currentProfile.role,
                                    rating = reviewRating.value,
                                    review_text = reviewText.value,
                                    extra_field_answers = answersToSend,
                                    photos = uploadedPhotoUrls
                                )
                            )
                        }
                        val response = submitResult.getOrNull()
                        // An error field takes priority over both status and success.
                        val apiError = response?.error
                        if (apiError != null) {
                            // review_cooldown gets its own message; any other error code is
                            // embedded in a generic failure string.
                            val failMsg = if (apiError == "review_cooldown") {
                                val nextReviewDate = response?.next_review_at.toString()
                                val formattedDate = formatReviewDate(nextReviewDate)
                                // If formatReviewDate returns a blank string, the fallback message
                                // without a date is used.
                                if (formattedDate.isNotBlank()) context.getString(R.string.place_detail_review_cooldown_message_with_date, formattedDate) else context.getString(R.string.place_detail_review_cooldown_message_week)
                            } else {
                                context.getString(R.string.place_detail_review_submit_failed_with_error, apiError)
                            }
                            // Failure text appears both inline and in an error modal; the form is
                            // left intact so the user can retry.
                            reviewSubmitState.value = failMsg
                            MeltetraModalController.show(context.getString(R.string.place_detail_review_failed_modal_title), failMsg, ModalType.ERROR)
                        } else if (response?.status == "review_pending" || response?.success == true) {
                            // Either a review_pending status or success == true counts as
                            // accepted; tracking runs before the reset so the event carries the
                            // submitted rating.
                            trackEvent(context, scope, place.id, "submit_review", rating = reviewRating.value)
                            reviewSubmitState.value = context.getString(R.string.place_detail_review_pending)
                            MeltetraToastController.show(context.getString(R.string.place_detail_review_sent_toast), ToastType.SUCCESS)
                            // Clearing the fields empties the composer, while the pending message
                            // set above stays visible.
                            reviewRating.value = 0
                            reviewText.value = ""
                            reviewExtraAnswers.value = emptyMap()
                            reviewPhotoUris.clear()
                        } else {
                            // Every other outcome, including a caught exception or a null
                            // response, shows the same text inline and as an error toast.
                            reviewSubmitState.value = context.getString(R.string.place_detail_review_failed_toast)
                            MeltetraToastController.show(context.getString(R.string.place_detail_review_failed_toast), ToastType.ERROR)
                        }
                        // Cleared after whichever branch ran; because it is inside the coroutine,
                        // the guard stays closed through both the upload and the request.
                        reviewSubmitting.value = false
                    }
                },
                submitMessage = reviewSubmitState.value,
                isSubmitting = reviewSubmitting.value
            )
        }
    }
}
