package com.meltetra.app.data

/**
 * business_type is the display name; category_slug may be null for a category built from results.
 */
data class CategoryDto(
    val business_type: String?,
    val category_slug: String?,
    val total: Int
)
