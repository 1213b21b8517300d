package com.meltetra.app.data

/**
 * All three fields are required; total_places counts the city's places.
 */
data class CityDto(
    val city: String,
    val slug: String,
    val total_places: Int
)
