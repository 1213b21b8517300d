/*
 * Describes one event tied to a place id and client details.
 */
package com.meltetra.app.data

data class EventTrackRequest(
    val place_id: Long,
    val event: String,
    val device_type: String,
    val browser: String,
    val os: String,
    val lang: String,
    val event_value: String? = null,
    val rating: Int? = null,
    val service_id: Long? = null,
)
