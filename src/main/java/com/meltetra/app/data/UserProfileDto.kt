package com.meltetra.app.data

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user; role is "user", "owner" or "admin". avatarUrl keeps the JSON name avatar_url.
 */
data class UserProfileDto(
    val id: Long,
    val name: String,
    val email: String,
    val role: String,
    val avatar: String? = null,
    @SerializedName("avatar_url") val avatarUrl: String? = null,
)
