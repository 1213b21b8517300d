/*
 * Renders one review row in a lazy list through ReviewCard and builds its gallery, like and reply
 * handlers from state the screen passes in. The gallery and reply handlers are remembered, keyed
 * on the state objects they write to, so they are rebuilt only when those objects are replaced.
 * The like handler is built again on every recomposition. Login status is read from the profile
 * state each time the row composes.
 */
package com.meltetra.app.ui.screens

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.ui.card.ReviewCard
import com.meltetra.app.util.CombinedReview
import com.meltetra.app.util.GalleryDialogState
import com.meltetra.app.util.ReviewLikeOverride
import com.meltetra.app.util.ReviewReplyTarget

import kotlinx.coroutines.CoroutineScope

internal class PlaceDetailReviewCardItem(
    private val items: List<CombinedReview>,
    private val galleryOverlayState: MutableState<GalleryDialogState?>,
    private val canReplyToPlace: Boolean,
    private val reviewReplyText: MutableState<String>,
    private val reviewReplyDialog: MutableState<ReviewReplyTarget?>,
    private val profileState: State<UserProfileDto?>,
    private val context: Context,
    private val likeOverrides: SnapshotStateMap<String, ReviewLikeOverride>,
    private val scope: CoroutineScope,
    private val placeId: Long,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        val combinedReview = items[index]
        // This handler is kept across recompositions for as long as galleryOverlayState is the
        // same object.
        val galleryHandler = remember(galleryOverlayState) {
            placeDetailOpenGallery(
                galleryOverlayState,
            )
        }
        // Signed-in users have a loaded profile
        val isLoggedIn = profileState.value != null
        // This is not remembered, so each recomposition of the row creates a new handler with the
        // current context, scope, like overrides, profile state and place id.
        val likeHandler = placeDetailLikeClick(
            context = context,
            likeOverrides = likeOverrides,
            scope = scope,
            profileState = profileState,
            placeId = placeId,
        )
        // The handler is keyed on both reply states, so replacing either one produces a fresh
        // handler.
        val replyHandler = remember(
            reviewReplyText,
            reviewReplyDialog,
        ) {
            placeDetailOpenReplyDialog(
                reviewReplyText = reviewReplyText,
                reviewReplyDialog = reviewReplyDialog,
            )
        }
        ReviewCard(
            review = combinedReview,
            galleryHandler = galleryHandler,
            canReply = canReplyToPlace,
            isLoggedIn = isLoggedIn,
            likeHandler = likeHandler,
            replyHandler = replyHandler,
        )
    }
}
