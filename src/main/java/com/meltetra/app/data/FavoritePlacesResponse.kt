/*
 * Carries a success flag and a list of Long ids.
 */
package com.meltetra.app.data

data class FavoritePlacesResponse(
    val success: Boolean,
    val data: List<Long>
)
