package com.meltetra.app.data

/**
 * A review of a place, from the app (source "user") or Google (source "google"). relative_time is
 * the review date as "yyyy-MM-dd HH:mm:ss".
 */
data class PlaceReviewDto(
    val source: String,
    val review_ref: String,
    val place_id: Long? = null,
    val author_name: String? = null,
    val profile_photo_url: String? = null,
    val rating: Double? = null,
    val text: String? = null,
    val text_extra: Map<String, String>? = null,
    val review_photo_urls: List<String>? = null,
    val relative_time: String? = null,
    val likes_count: Int? = null,
    val liked_by_user: Boolean? = null,
    val reply: ReviewReplyDto? = null,
)
