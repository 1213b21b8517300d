/*
 * Describes one review together with the place it belongs to; author_name, review_text and
 * created_at are nullable but have no default, so callers must pass them explicitly.
 */
package com.meltetra.app.data

data class RecentReviewDto(
    val review_ref: String,
    val source: String,
    val place_id: Long,
    val place_name: String,
    val place_image: String? = null,
    val business_type: String? = null,
    val city_name: String? = null,
    val author_name: String?,
    val profile_photo_url: String? = null,
    val rating: Double? = null,
    val review_text: String?,
    val created_at: String?,
    val text_extra: List<ReviewExtraDto> = emptyList(),
    val review_photo_urls: List<String> = emptyList(),
    val likes_count: Int = 0
)
