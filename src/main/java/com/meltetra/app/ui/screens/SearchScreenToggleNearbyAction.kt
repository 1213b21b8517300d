/*
 * Toggles nearby search. When the sort is by distance and a location is stored, nearby mode counts
 * as on. In that case the sort is reset to the "default" option, the location, city and category
 * are cleared, and a search runs with forceDefault set. Otherwise city and category are cleared
 * and control passes to the location search path, which receives the same shared state holders.
 */
package com.meltetra.app.ui.screens

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.data.CityDto
import com.meltetra.app.data.CountryDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.MapUiStateViewModel
import com.meltetra.app.util.MapSearchParams
import com.meltetra.app.util.PlaceSortOption

internal class SearchScreenToggleNearbyAction(
    private val sortOptions: List<PlaceSortOption>,
    private val selectedSort: MutableState<PlaceSortOption>,
    private val lastLocation: MutableState<Pair<Double, Double>?>,
    private val selectedCity: MutableState<CityDto?>,
    private val selectedCategory: MutableState<CategoryDto?>,
    private val mapViewModel: MapUiStateViewModel,
    private val focusManager: FocusManager,
    private val mapPage: MutableIntState,
    private val mapParams: MutableState<MapSearchParams>,
    private val viewModel: AppStateViewModel,
    private val hasSearched: MutableState<Boolean>,
    private val query: MutableState<String>,
    private val selectedCountry: State<CountryDto?>,
    private val scrollToTopTrigger: MutableState<Boolean>,
    private val context: Context,
    private val requestLocationPermission: ManagedActivityResultLauncher<String, Boolean>,
    private val isLocationLoading: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Nearby search is active: switch it off and go back to the default sort
        if (selectedSort.value.key == "distance" && lastLocation.value != null) {
            // first throws NoSuchElementException if sortOptions has no option keyed "default", so
            // that option must be present.
            selectedSort.value = sortOptions.first { option -> option.key == "default" }
            // All four states are reset before performSearch, so it is called with the cleared
            // location, city and category already in place.
            lastLocation.value = null
            selectedCity.value = null
            selectedCategory.value = null
            performSearch(
                mapViewModel, focusManager, mapPage, mapParams,
                viewModel, selectedSort, hasSearched, query,
                selectedCategory, selectedCity, selectedCountry,
                lastLocation, scrollToTopTrigger, forceDefault = true
            )
        } else {
            // This branch covers any non-distance sort and a distance sort with no stored
            // location; city and category are cleared in both cases before the location request.
            selectedCity.value = null
            selectedCategory.value = null
            handleLocationSearch(
                context, requestLocationPermission, isLocationLoading,
                sortOptions, lastLocation, selectedSort, mapViewModel,
                focusManager, mapPage, mapParams, viewModel,
                hasSearched, query, selectedCategory, selectedCity,
                selectedCountry, scrollToTopTrigger
            )
        }
    }
}
