/*
 * Pairs a country code and name with an integer place count.
 */
package com.meltetra.app.data

data class CountryDto(
    val code: String,
    val name: String,
    val total_places: Int
)
