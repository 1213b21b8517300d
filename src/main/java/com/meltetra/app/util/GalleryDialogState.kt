package com.meltetra.app.util

/**
 * One image or video of the full-screen gallery.
 */
data class GalleryMedia(val url: String, val isVideo: Boolean)

/**
 * What the full-screen gallery shows, and the item it opens on.
 */
data class GalleryDialogState(val items: List<GalleryMedia>, val initialIndex: Int)

private val videoExtensions = setOf("mp4", "webm", "mov", "m4v", "3gp", "mkv", "m3u8")

/**
 * True when the URL's path ends in a video file extension (a query or fragment is ignored).
 */
fun isVideoUrl(url: String): Boolean =
    url.substringBefore('#').substringBefore('?').substringAfterLast('.', "").lowercase() in videoExtensions
