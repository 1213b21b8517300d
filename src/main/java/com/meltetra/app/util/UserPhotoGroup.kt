/*
 * Groups one author's photo strings with their nullable name, avatar URL and timestamp.
 */
package com.meltetra.app.util

data class UserPhotoGroup(
    val authorName: String?,
    val profilePhotoUrl: String?,
    val createdAt: String?,
    val photos: List<String>
)
