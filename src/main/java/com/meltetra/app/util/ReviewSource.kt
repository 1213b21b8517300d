package com.meltetra.app.util

/**
 * The values of CombinedReview.source: a Google review or one written in the app.
 */
object ReviewSource {
    const val GOOGLE = "google"
    const val USER = "user"
}
