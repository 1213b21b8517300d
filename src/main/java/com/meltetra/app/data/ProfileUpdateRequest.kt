/*
 * Holds a user's new name and email; password defaults to null, so callers may omit it.
 */
package com.meltetra.app.data

data class ProfileUpdateRequest(
    val user_id: Long,
    val name: String,
    val email: String,
    val password: String? = null
)
