package com.meltetra.app.data

/**
 * A Google review as stored with the place; time is in epoch seconds.
 */
data class GoogleReviewDto(
    val review_ref: String? = null,
    val author_name: String? = null,
    val profile_photo_url: String? = null,
    val rating: Int? = null,
    val text: String? = null,
    val time: Long? = null,
    val relative_time_description: String? = null,
)
