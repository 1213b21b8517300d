package com.meltetra.app.data

/**
 * One owner gallery, shown as a photo subtab; its images carry its id as gallery_id.
 */
data class PlaceGalleryDto(
    val id: Long,
    val title: String? = null,
)
