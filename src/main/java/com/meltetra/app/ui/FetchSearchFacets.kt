/*
 * Loads search facets for a query, optionally narrowed by city and country, and publishes the
 * returned cities and categories to view model state.
 */
package com.meltetra.app.ui

import android.util.Log
import com.meltetra.app.data.ApiClient

internal suspend fun AppStateViewModel.fetchSearchFacets(
    query: String,
    city: String?,
    country: String?,
) {
    try {
        Log.d(
            "FACET",
            "loadSearchFacets q=$query city=$city country=$country",
        )
        val response = ApiClient.service.searchFacets(query, city, country)
        _searchFacetCities.value = response.cities
        _searchFacetCategories.value = response.categories
        Log.d(
            "FACET",
            "cities=${response.cities.size} categories=${response.categories.size}",
        )
    } catch (e: Exception) {
        // Any failure is only logged, so both flows keep their previous values.
        Log.e("FACET", "ERROR", e)
    }
}
