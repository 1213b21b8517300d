package com.meltetra.app.util

import com.meltetra.app.data.PlaceDto

/**
 * One page of a highlight list (popular, latest, most viewed, favourites); total may be missing.
 */
data class HighlightResponse(
    val places: List<PlaceDto> = emptyList(),
    val total: Int? = null,
)
