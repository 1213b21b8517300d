package com.meltetra.app.util

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The picked avatar image copied to a temporary file in the cache, for the upload; null when it
 * can't be read.
 */
suspend fun avatarUploadFile(context: Context, uri: Uri): File? = withContext(Dispatchers.IO) {
    runCatching {
        val file = File.createTempFile("avatar", ".jpg", context.cacheDir)
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file
    }.getOrNull()
}
