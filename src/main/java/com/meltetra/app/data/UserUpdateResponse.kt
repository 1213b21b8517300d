/*
 * Holds a required status string and an optional message that may be null.
 */
package com.meltetra.app.data

data class UserUpdateResponse(
    val status: String,
    val message: String? = null,
)
