package com.meltetra.app.data

/**
 * A titled group of a place's services.
 */
data class ServiceCategoryDto(
    val id: Long,
    val title: String,
)
