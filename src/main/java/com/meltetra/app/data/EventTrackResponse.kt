/*
 * Pairs a status string with an integer count.
 */
package com.meltetra.app.data

data class EventTrackResponse(
    val status: String,
    val counted: Int
)
