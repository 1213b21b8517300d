/*
 * Holds one review as a value, tagged with its source and reference, with optional author, rating,
 * text and timestamps, plus photo URLs and like and reply state.
 */
package com.meltetra.app.util

/**
 * Only the community fields have defaults, so a review built without them has zero likes, is not
 * liked and has no reply.
 */
data class CombinedReview(
    val id: String,
    val source: String,
    val reviewRef: String,
    val authorName: String?,
    val rating: Int?,
    val text: String?,
    val createdAt: String?,
    val sortTimestamp: Long?,
    val profilePhotoUrl: String?,
    val textExtra: Map<String, String>,
    val photoUrls: List<String>,
    // Community fields
    val likesCount: Int = 0,
    val likedByUser: Boolean = false,
    val replyText: String? = null,
    val replyRole: String? = null,
    val replyCreatedAt: String? = null
)
