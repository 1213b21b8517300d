package com.meltetra.app.data

/**
 * Answer of calls that only report success (logout, favourite add/remove).
 */
data class SimpleResponse(
    val success: Boolean? = null,
    val message: String? = null,
    val error: String? = null,
)
