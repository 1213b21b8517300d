/*
 * Carries a success flag with nullable message and error strings.
 */
package com.meltetra.app.data

data class ContactResponse(
    val success: Boolean,
    val message: String?,
    val error: String?
)
