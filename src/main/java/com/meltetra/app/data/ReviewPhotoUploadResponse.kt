package com.meltetra.app.data

/**
 * urls of the stored photos, in the order they were sent.
 */
data class ReviewPhotoUploadResponse(
    val success: Boolean? = null,
    val urls: List<String> = emptyList(),
    val error: String? = null,
)
