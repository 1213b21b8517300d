package com.meltetra.app.data

/**
 * url is the stored avatar, or null when the upload failed.
 */
data class AvatarUploadResponse(
    val success: Boolean? = null,
    val url: String? = null,
    val error: String? = null,
)
