/*
 * Holds one page of reviews; defaults give an empty list, total zero, page one of one.
 */
package com.meltetra.app.data

data class UserReviewsResponse(
    val success: Boolean? = null,
    val reviews: List<UserReviewItemDto> = emptyList(),
    val total: Int = 0,
    val total_pages: Int = 1,
    val page: Int = 1,
)
