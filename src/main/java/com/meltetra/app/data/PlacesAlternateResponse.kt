package com.meltetra.app.data

/**
 * One page of places; total counts every match, and may be missing.
 */
data class PlacesAlternateResponse(
    val success: Boolean? = null,
    val data: List<PlaceDto> = emptyList(),
    val total: Int? = null,
)
