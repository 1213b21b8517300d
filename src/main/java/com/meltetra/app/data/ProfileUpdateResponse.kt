/*
 * Every field defaults to null, so any of success, user or error may be absent.
 */
package com.meltetra.app.data

data class ProfileUpdateResponse(
    val success: Boolean? = null,
    val user: UserProfileDto? = null,
    val error: String? = null
)
