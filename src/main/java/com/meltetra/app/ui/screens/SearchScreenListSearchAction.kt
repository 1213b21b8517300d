/*
 * Runs a search whose results are shown as a list. It switches the shared view mode to list, then
 * either asks for a location or searches right away. The choice depends on the selected sort key
 * and on whether a last location is stored. Both branches receive the same shared state holders,
 * so whatever they write is seen by the rest of the screen. The action keeps no state of its own
 * and can be invoked any number of times.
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
import com.meltetra.app.util.SearchViewMode

/**
 * Each constructor argument is a state holder or helper owned by the screen; the action only reads
 * and writes through them.
 */
internal class SearchScreenListSearchAction(
    private val viewMode: MutableState<SearchViewMode>,
    private val selectedSort: MutableState<PlaceSortOption>,
    private val lastLocation: MutableState<Pair<Double, Double>?>,
    private val context: Context,
    private val requestLocationPermission: ManagedActivityResultLauncher<String, Boolean>,
    private val isLocationLoading: MutableState<Boolean>,
    private val sortOptions: List<PlaceSortOption>,
    private val mapViewModel: MapUiStateViewModel,
    private val focusManager: FocusManager,
    private val mapPage: MutableIntState,
    private val mapParams: MutableState<MapSearchParams>,
    private val viewModel: AppStateViewModel,
    private val hasSearched: MutableState<Boolean>,
    private val query: MutableState<String>,
    private val selectedCategory: MutableState<CategoryDto?>,
    private val selectedCity: MutableState<CityDto?>,
    private val selectedCountry: State<CountryDto?>,
    private val scrollToTopTrigger: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // The mode is set before branching, so it changes to list even when the location path is
        // taken instead of an immediate search.
        viewMode.value = SearchViewMode.List
        // Sorting by distance needs a known location first
        if (selectedSort.value.key == "distance" && lastLocation.value == null) {
            // Example: sort key "distance" with lastLocation null takes this path; "distance" with
            // a stored pair, or any other key, goes to the else branch.
            handleLocationSearch(
                context, requestLocationPermission, isLocationLoading,
                sortOptions, lastLocation, selectedSort, mapViewModel,
                focusManager, mapPage, mapParams, viewModel,
                hasSearched, query, selectedCategory, selectedCity,
                selectedCountry, scrollToTopTrigger
            )
        } else {
            // The sort key is read from state at click time and passed as sortKey.
            performSearch(
                mapViewModel, focusManager, mapPage, mapParams,
                viewModel, selectedSort, hasSearched, query,
                selectedCategory, selectedCity, selectedCountry, lastLocation,
                scrollToTopTrigger, sortKey = selectedSort.value.key
            )
        }
    }
}
