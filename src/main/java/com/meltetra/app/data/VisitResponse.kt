/*
 * Holds a status string and an integer counted; neither has a default.
 */
package com.meltetra.app.data

data class VisitResponse(
    val status: String,
    val counted: Int
)
