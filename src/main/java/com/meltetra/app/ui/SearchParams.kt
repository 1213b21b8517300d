package com.meltetra.app.ui

// -------------------- State Data Classes --------------------
internal data class SearchParams(
    val query: String?,
    val category: String?,
    val city: String?,
    val country: String?,
    val sort: String?,
    val lat: Double?,
    val lng: Double?
)
