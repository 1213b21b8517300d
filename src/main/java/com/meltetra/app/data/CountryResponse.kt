/*
 * Carries a success flag, a CountryDto list and nullable error text.
 */
package com.meltetra.app.data

data class CountryResponse(
    val success: Boolean,
    val countries: List<CountryDto>,
    val error: String?
)
