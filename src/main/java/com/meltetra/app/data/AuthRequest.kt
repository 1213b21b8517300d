package com.meltetra.app.data

/**
 * Both fields are required.
 */
data class AuthRequest(
    val email: String,
    val password: String
)
