/*
 * Fetches one list-mode page of alternate place results for the given map search parameters, with
 * a fixed page size of 20.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.PlacesAlternateResponse
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.util.MapSearchParams

private suspend fun fetchPlacesAlternate(
    params: MapSearchParams,
    mapPage: MutableIntState,
    profileDelegate: State<UserProfileDto?>,
): PlacesAlternateResponse {
    // The profile is read once per call, and a null profile sends a null userId.
    val profile = profileDelegate.value
    // The page number comes from mapPage at call time, and this function never changes it.
    return ApiClient.service.placesAlternate(
        mode = "list",
        query = params.query,
        category = params.category,
        city = params.city,
        countryCode = params.country,
        sort = params.sort,
        latitude = params.lat,
        longitude = params.lng,
        page = mapPage.intValue,
        limit = 20,
        userId = profile?.id,
    )
}
