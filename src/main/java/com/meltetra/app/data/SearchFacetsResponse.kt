package com.meltetra.app.data

/**
 * Cities and categories of the places matching a search, each with its count.
 */
data class SearchFacetsResponse(
    val success: Boolean? = null,
    val cities: List<CityDto> = emptyList(),
    val categories: List<CategoryDto> = emptyList(),
)
