/*
 * Switches the search screen to map view and starts a search. If distance sort is chosen but no
 * location is known, it delegates to handleLocationSearch. Otherwise it calls performSearch with
 * the current sort key. The class only holds the shared Compose states, view models, focus
 * manager, context and permission launcher that these two functions need, and invoke is its single
 * entry point.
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
 * Every field is passed by reference into the search functions, so any state they update is the
 * same state the screen reads.
 */
internal class ShowMapViewSearchAction(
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
    private val scrollToTop: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // View mode is set before the branch, so map view is selected whichever path runs,
        // including when a location must be obtained first.
        viewMode.value =
            SearchViewMode.Map
        // Distance sort needs a location first; otherwise search right away with the current sort.
        if (selectedSort.value.key ==
            "distance" &&
            lastLocation.value == null
        ) {
            // Unlike DistanceSortSearchAction, this path does not clear city or category first, so
            // existing filters are passed through unchanged.
            handleLocationSearch(
                context =
                    context,
                requestLocationPermission =
                    requestLocationPermission,
                isLocationLoading =
                    isLocationLoading,
                sortOptions =
                    sortOptions,
                lastLocation =
                    lastLocation,
                selectedSort =
                    selectedSort,
                mapViewModel =
                    mapViewModel,
                focusManager =
                    focusManager,
                mapPage =
                    mapPage,
                mapParams =
                    mapParams,
                viewModel =
                    viewModel,
                hasSearched =
                    hasSearched,
                query =
                    query,
                selectedCategory =
                    selectedCategory,
                selectedCity =
                    selectedCity,
                selectedCountry =
                    selectedCountry,
                scrollToTop =
                    scrollToTop,
            )
        } else {
            // sortKey is read from selectedSort when invoke runs. With distance sort and a stored
            // location, that location reaches performSearch through lastLocation, and no
            // forceDefault is passed.
            performSearch(
                mapViewModel =
                    mapViewModel,
                focusManager =
                    focusManager,
                mapPage =
                    mapPage,
                mapParams =
                    mapParams,
                viewModel =
                    viewModel,
                selectedSort =
                    selectedSort,
                hasSearched =
                    hasSearched,
                query =
                    query,
                selectedCategory =
                    selectedCategory,
                selectedCity =
                    selectedCity,
                selectedCountry =
                    selectedCountry,
                lastLocation =
                    lastLocation,
                scrollToTop =
                    scrollToTop,
                sortKey =
                    selectedSort
                        .value
                        .key,
            )
        }
    }
}
