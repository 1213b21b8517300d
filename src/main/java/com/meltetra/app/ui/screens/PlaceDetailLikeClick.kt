/*
 * Returns a like/unlike toggle for a review that updates the shown state at once and then confirms
 * the change with the server. Signed-out users only get an info toast. The override map is keyed
 * by review source and reference, and it holds the optimistic state. A successful response
 * replaces that entry with server values. A failed request removes the entry, which drops the
 * optimistic change. Each outcome ends with a toast.
 */
package com.meltetra.app.ui.screens

import android.util.Log
import com.meltetra.app.R
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ToastType
import com.meltetra.app.util.CombinedReview
import kotlinx.coroutines.launch

fun placeDetailLikeClick(
    context: android.content.Context,
    likeOverrides: androidx.compose.runtime.snapshots.SnapshotStateMap<String, com.meltetra.app.util.ReviewLikeOverride>,
    scope: kotlinx.coroutines.CoroutineScope,
    profileState: androidx.compose.runtime.State<com.meltetra.app.data.UserProfileDto?>,
    placeId: Long
): (CombinedReview) -> Unit {
    return { target: CombinedReview ->
        val dto = profileState.value

        if (dto == null) {
            MeltetraToastController.show(
                context.getString(R.string.place_detail_like_login_toast),
                ToastType.INFO
            )
        } else {
            // The coroutine below writes or removes this same key, so its result replaces the
            // optimistic entry set here.
            val likeKey = "${target.source}:${target.reviewRef}"
            val currentLiked = target.likedByUser
            val nextLiked = !currentLiked
            val currentLikesCount = target.likesCount
            // For example, 3 likes on an unliked review gives 4, and 0 likes on a liked review
            // gives -1, which is clamped to 0.
            val optimisticLikesCount = (currentLikesCount + if (nextLiked) 1 else -1).coerceAtLeast(0)

            likeOverrides[likeKey] = com.meltetra.app.util.ReviewLikeOverride(
                likesCount = optimisticLikesCount,
                likedByUser = nextLiked
            )

            // The request runs in scope, so the click returns at once; dto, likeKey and nextLiked
            // stay as they were at click time.
            scope.launch {
                val action = if (nextLiked) "like" else "unlike"

                try {
                    // A failed request counts as an unsuccessful response, not as a server error
                    val response = runCatching {
                        com.meltetra.app.data.ApiClient.service.submitReviewLike(
                            com.meltetra.app.data.ReviewLikeRequest(
                                place_id = placeId,
                                review_source = target.source,
                                review_ref = target.reviewRef,
                                action = action,
                                user_id = dto.id,
                                user_role = dto.role
                            )
                        )
                    }.getOrNull()

                    // success must be exactly true; a null or false value counts as failure.
                    if (response != null && response.success == true) {
                        // Server fields take priority, and a null field keeps the optimistic
                        // value.
                        likeOverrides[likeKey] = com.meltetra.app.util.ReviewLikeOverride(
                            likesCount = response.likes_count ?: optimisticLikesCount,
                            likedByUser = response.liked_by_user ?: nextLiked
                        )

                        MeltetraToastController.show(
                            context.getString(
                                if (nextLiked) R.string.place_detail_liked_toast
                                else R.string.place_detail_unliked_toast
                            ),
                            ToastType.SUCCESS
                        )
                    } else {
                        // Removing the override undoes the optimistic toggle.
                        likeOverrides.remove(likeKey)

                        MeltetraToastController.show(
                            context.getString(R.string.place_detail_action_failed_toast),
                            ToastType.ERROR
                        )
                    }
                } catch (e: Exception) {
                    // runCatching already absorbs request failures, so this only catches
                    // exceptions raised while handling the response.
                    Log.e("LIKE", "Exception", e)
                    likeOverrides.remove(likeKey)

                    MeltetraToastController.show(
                        context.getString(R.string.place_detail_server_error_toast),
                        ToastType.ERROR
                    )
                }
            }
        }
    }
}
