/*
 * Sends a place search down one of two paths based on the sort string it is given. The "distance"
 * path hands everything to the caller's fetchLocationAndSearch and calls nothing else here. Every
 * other key first wipes the stored coordinates and radius, then calls performSearch with that key.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.data.CityDto
import com.meltetra.app.data.CountryDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.util.MapSearchParams
import com.meltetra.app.util.PlaceSortOption

/**
 * Only the "distance" sort key goes through the location lookup. Every other sort clears the
 * stored location and radius, so those requests carry no coordinates.
 */
internal fun handleSearch(
    fetchLocationAndSearch: () -> Any?,
    lastLocation: MutableState<Pair<Double, Double>?>,
    lastRadius: MutableState<Double?>,
    selectedSort: MutableState<PlaceSortOption>,
    hasSearched: MutableState<Boolean>,
    mapPage: MutableIntState,
    mapParams: MutableState<in MapSearchParams>,
    queryState: MutableState<String>,
    selectedCategory: MutableState<CategoryDto?>,
    selectedCity: MutableState<CityDto?>,
    viewModel: AppStateViewModel,
    selectedCountry: State<CountryDto?>,
    sort: String,
) {
    // The literal "distance" is compared with the sort argument, not with selectedSort, so the
    // caller must pass the key that matches this string.
    if (sort == "distance") {
        fetchLocationAndSearch()
    } else {
        // Cleared before performSearch, which also receives lastLocation; it therefore sees null
        // and sends no coordinates for this sort.
        lastLocation.value = null
        lastRadius.value = null
        // The sort string is passed on as sortKey. For this request it takes priority over
        // whatever selectedSort holds.
        performSearch(
            mapPage = mapPage,
            mapParams = mapParams,
            viewModel = viewModel,
            selectedSort = selectedSort,
            hasSearched = hasSearched,
            query = queryState,
            selectedCategory = selectedCategory,
            selectedCity = selectedCity,
            selectedCountry = selectedCountry,
            lastLocation = lastLocation,
            sortKey = sort
        )
    }
}
