package com.meltetra.app.data

/**
 * Answer to login and register. A refused register comes as an HTTP error whose body names the
 * error (invalid_input, email_exists).
 */
data class AuthResponse(
    val success: Boolean? = null,
    val user: UserProfileDto? = null,
    val error: String? = null,
)
