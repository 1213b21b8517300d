package com.meltetra.app.data

/**
 * A place the signed-in user owns.
 */
data class OwnerPlaceDto(
    val id: Long,
    val name: String,
    val business_image: String? = null,
    val formatted_address: String? = null,
    val city_name: String? = null,
    val rating: Double? = null,
)
