package com.meltetra.app.data

/**
 * An image or video of an owner gallery.
 */
data class PlaceGalleryImageDto(
    val id: Long,
    val gallery_id: Long? = null,
    val url: String,
)
