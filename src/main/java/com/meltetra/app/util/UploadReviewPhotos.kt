package com.meltetra.app.util

import android.content.Context
import android.net.Uri
import com.meltetra.app.data.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Uploads the picked photos of a review and gives their URLs on the server, in order. No photos, or
 * a failed upload, gives an empty list, so the review goes without photos.
 */
suspend fun Context.uploadReviewPhotos(placeId: Long, userId: Long, photoUris: List<Uri>): List<String> {
    if (photoUris.isEmpty()) return emptyList()
    return withContext(Dispatchers.IO) {
        runCatching {
            val parts = photoUris.mapIndexed { i, uri ->
                val type = contentResolver.getType(uri) ?: "image/jpeg"
                val bytes = contentResolver.openInputStream(uri)!!.use { it.readBytes() }
                val name = "photo-${i + 1}." + (type.substringAfter("image/", "jpg").takeIf { it.isNotBlank() && it != "*" } ?: "jpg")
                MultipartBody.Part.createFormData("photos[]", name, bytes.toRequestBody(type.toMediaTypeOrNull()))
            }
            val plain = "text/plain".toMediaTypeOrNull()
            ApiClient.service.uploadReviewPhotos(
                placeId.toString().toRequestBody(plain),
                userId.toString().toRequestBody(plain),
                parts
            ).urls
        }.getOrDefault(emptyList())
    }
}
