package com.meltetra.app.data

/**
 * As with CityResponse, categories is non-null and only error may be missing.
 */
data class CategoryResponse(
    val success: Boolean,
    val categories: List<CategoryDto>,
    val error: String?
)
