/*
 * Holds optional map search filters and coordinates, each defaulting to null.
 */
package com.meltetra.app.util

data class MapSearchParams(
    val query: String? = null,
    val category: String? = null,
    val city: String? = null,
    val country: String? = null,
    val sort: String? = null,
    val lat: Double? = null,
    val lng: Double? = null
)
