/*
 * Adapts the search screen's requests to ApiClient.service. Category lookup sends a city only,
 * with no country. Map search copies a SearchMapRequestParams field by field onto placesAlternate,
 * with mode fixed to "map".
 */
package com.meltetra.app.data.api

import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.CategoryResponse
import com.meltetra.app.data.PlacesAlternateResponse

/**
 * The search screen's calls, over ApiClient.service.
 */
object BackendApi {
    suspend fun getCategoriesByCity(citySlug: String?): CategoryResponse =
        ApiClient.service.categories(citySlug)

    /**
     * businessType is sent as the category filter, and perPage as per_page.
     */
    suspend fun searchMap(req: SearchMapRequestParams): PlacesAlternateResponse =
        ApiClient.service.placesAlternate(
            mode = "map",
            query = req.searchQuery,
            category = req.businessType,
            city = req.city,
            countryCode = req.countryCode,
            sort = req.sort,
            latitude = req.latitude,
            longitude = req.longitude,
            page = req.page,
            limit = req.perPage,
            userId = req.userId,
            simple = req.simple,
        )
}
