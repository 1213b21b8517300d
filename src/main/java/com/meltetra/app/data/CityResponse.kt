/*
 * Carries a success flag, a CityDto list and nullable error text.
 */
package com.meltetra.app.data

data class CityResponse(
    val success: Boolean,
    val cities: List<CityDto>,
    val error: String?
)
