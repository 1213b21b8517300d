package com.meltetra.app.data

/**
 * One page of the user's favourite places; the defaults describe an empty first page.
 */
data class PlaceFavoritesResponse(
    val success: Boolean? = null,
    val data: List<PlaceDto> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    val total_pages: Int = 1,
)
