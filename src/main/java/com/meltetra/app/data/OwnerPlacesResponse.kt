package com.meltetra.app.data

/**
 * One page of the places a user owns; the defaults describe an empty first page.
 */
data class OwnerPlacesResponse(
    val success: Boolean? = null,
    val data: List<OwnerPlaceDto> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    val total_pages: Int = 1,
)
