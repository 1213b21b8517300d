/*
 * One page of recent reviews; the defaults give an empty list, page 1 of 1 and per_page 0.
 */
package com.meltetra.app.data

data class RecentReviewsResponse(
    val success: Boolean? = null,
    val reviews: List<RecentReviewDto> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    val per_page: Int = 0,
    val total_pages: Int = 1,
    val error: String? = null
)
