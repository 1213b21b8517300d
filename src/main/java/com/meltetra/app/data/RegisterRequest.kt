/*
 * Sign-up data in which name, email and password are all required and non-null.
 */
package com.meltetra.app.data

data class RegisterRequest(
    val name: String,
    val email: String,
    val password: String
)
