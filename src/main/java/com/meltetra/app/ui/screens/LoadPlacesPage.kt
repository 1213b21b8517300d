package com.meltetra.app.ui.screens

import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.PlacesAlternateResponse
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.util.PlaceSortOption
import kotlinx.coroutines.CancellationException

/**
 * One page of a category's places, optionally within a city and a country, in the given sort;
 * lat/lon are sent for the distance sort. A failed request gives an empty page with no total, so
 * the caller keeps what it has and stops loading.
 */
internal suspend fun loadPlacesPage(
    page: Int,
    categorySlug: String,
    categoryCity: String?,
    sort: PlaceSortOption,
    perPage: Int,
    currentUser: UserProfileDto?,
    lat: Double?,
    lon: Double?,
    countryCode: String? = null,
): PlacesAlternateResponse = try {
    ApiClient.service.placesAlternate(
        mode = "list",
        category = categorySlug,
        city = categoryCity,
        countryCode = countryCode,
        sort = sort.key,
        latitude = lat,
        longitude = lon,
        page = page,
        limit = perPage,
        userId = currentUser?.id,
    )
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    PlacesAlternateResponse()
}
