package com.meltetra.app.data

import com.google.gson.JsonElement

/**
 * The place of a detail page. reviews holds the Google reviews, either as a list or as JSON text;
 * busy_hours stays raw JSON. hours maps a day name to its hours ("09:00-18:00", "closed", "24h");
 * opening_hours is one text line per weekday.
 */
data class PlaceDetailDto(
    val id: Long,
    val name: String,
    val business_type: String? = null,
    val category_slug: String? = null,
    val city_name: String? = null,
    val city_slug: String? = null,
    val business_image: String? = null,
    val description: String? = null,
    val formatted_address: String? = null,
    val formatted_phone_number: String? = null,
    val website: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val is_favorite: Boolean? = null,
    val combined_rating: Double? = null,
    val owner_id: Long? = null,
    val reviews: Any? = null,
    val hours: Map<String, String>? = null,
    val opening_hours: List<String>? = null,
    val busy_hours: JsonElement? = null,
)
