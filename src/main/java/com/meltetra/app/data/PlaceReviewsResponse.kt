package com.meltetra.app.data

/**
 * One page of a place's reviews; the defaults describe an empty first page.
 */
data class PlaceReviewsResponse(
    val success: Boolean? = null,
    val reviews: List<PlaceReviewDto> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    val total_pages: Int = 1,
)
