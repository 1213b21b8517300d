package com.meltetra.app.util

/**
 * No thumbnail URL scheme is known for the image host, so a URL is loaded as it is.
 */
object ImageUrlUtils {
    fun toThumbWebp(url: String): String = url
}
