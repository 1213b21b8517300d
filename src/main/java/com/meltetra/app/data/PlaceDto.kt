package com.meltetra.app.data

import com.google.gson.annotations.SerializedName

/**
 * A place in a list. Only id and name are required; isFavorite keeps the JSON name is_favorite.
 * rating, reviews_count, views, distance (km from the lat/lng sent) and open_now are what a card
 * shows.
 */
data class PlaceDto(
    val id: Long,
    val name: String,
    val business_type: String? = null,
    val category_slug: String? = null,
    val city_name: String? = null,
    val city_slug: String? = null,
    val business_image: String? = null,
    val formatted_address: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    @SerializedName("is_favorite") val isFavorite: Boolean = false,
    val rating: Double? = null,
    val reviews_count: Int? = null,
    val views: Int? = null,
    val distance: Double? = null,
    val open_now: Boolean? = null,
)
