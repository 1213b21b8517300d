/*
 * Value pairing a like count with whether the user liked it.
 */
package com.meltetra.app.util

data class ReviewLikeOverride(
    val likesCount: Int,
    val likedByUser: Boolean
)
