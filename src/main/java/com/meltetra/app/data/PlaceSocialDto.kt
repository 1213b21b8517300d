package com.meltetra.app.data

/**
 * A social link of a place; platform is a lower-case key such as "instagram".
 */
data class PlaceSocialDto(
    val platform: String,
    val url: String,
    val title: String? = null,
)
