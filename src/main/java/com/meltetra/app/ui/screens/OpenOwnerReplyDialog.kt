/*
 * Prepares the reply dialog for a review. It seeds the editable text with any existing reply, then
 * sets the dialog target to the selected place id and the review.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

import com.meltetra.app.data.OwnerPlaceDto
import com.meltetra.app.data.PlaceReviewDto
import com.meltetra.app.util.OwnerReviewReplyTarget

internal class OpenOwnerReplyDialog(
    private val ownerReplyText: MutableState<String>,
    private val review: PlaceReviewDto,
    private val ownerReplyDialog: MutableState<OwnerReviewReplyTarget?>,
    private val selectedOwnerPlace: MutableState<OwnerPlaceDto?>
) : Function0<Unit> {
  override fun invoke() {
    ownerReplyText.value = review.reply?.reply_text.orEmpty()
    // With no place selected, the place id falls back to 0L.
    ownerReplyDialog.value =
        OwnerReviewReplyTarget(selectedOwnerPlace.value?.id ?: 0L, review)
  }
}
