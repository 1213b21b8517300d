/*
 * Click handler for the distance search control, which toggles between distance and default
 * sorting. When distance sort is active and a location is already known, it resets the sort,
 * location, city and category, then reruns the search through performSearch with forceDefault set.
 * Otherwise it clears city and category and hands off to handleLocationSearch, passing it the
 * permission launcher and the loading flag. All inputs are Compose state holders owned by the
 * screen, so every write here is seen by anything else reading those holders.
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

internal class SearchScreenDistanceSearchAction(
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
        // Already sorted by distance with a known location: toggle back to the default sort
        if (selectedSort.value.key == "distance" && lastLocation.value != null) {
            // first throws NoSuchElementException if sortOptions has no entry keyed "default", so
            // the list must always contain one.
            val defaultSort = sortOptions.first { it.key == "default" }
            selectedSort.value = defaultSort
            // With the sort reset and the location cleared, the next press fails the check above
            // and takes the location path again, so presses alternate between the two modes.
            lastLocation.value = null
            selectedCity.value = null
            selectedCategory.value = null
            // forceDefault is passed instead of a sortKey, so this path does not depend on reading
            // the sort back from selectedSort.
            performSearch(
                mapViewModel,
                focusManager,
                mapPage,
                mapParams,
                viewModel,
                selectedSort,
                hasSearched,
                query,
                selectedCategory,
                selectedCity,
                selectedCountry,
                lastLocation,
                scrollToTopTrigger,
                forceDefault = true
            )
        } else {
            // City and category filters are dropped before either search runs, so a distance
            // search starts without them.
            selectedCity.value = null
            selectedCategory.value = null
            // Both the first press and any press while another sort is selected land here,
            // including when distance is selected but no location has been stored yet.
            handleLocationSearch(
                context,
                requestLocationPermission,
                isLocationLoading,
                sortOptions,
                lastLocation,
                selectedSort,
                mapViewModel,
                focusManager,
                mapPage,
                mapParams,
                viewModel,
                hasSearched,
                query,
                selectedCategory,
                selectedCity,
                selectedCountry,
                scrollToTopTrigger
            )
        }
    }
}
