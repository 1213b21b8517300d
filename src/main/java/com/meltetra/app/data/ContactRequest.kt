/*
 * Bundles name, email, subject and message, all as non-null strings.
 */
package com.meltetra.app.data

data class ContactRequest(
    val name: String,
    val email: String,
    val subject: String,
    val message: String
)
