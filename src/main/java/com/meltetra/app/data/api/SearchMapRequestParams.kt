package com.meltetra.app.data.api

/**
 * Parameters of a map/list search page; city is one city slug.
 */
data class SearchMapRequestParams(
    val city: String?,
    val businessType: String?,
    val countryCode: String?,
    val searchQuery: String?,
    val perPage: Int,
    val page: Int,
    val simple: Boolean,
    val sort: String?,
    val latitude: Double?,
    val longitude: Double?,
    val userId: Long?,
)
