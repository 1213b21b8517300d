/*
 * Toggles distance sorting as a no-argument callback. When distance sort is active and a location
 * is held, it resets the sort to the default, clears location, city and category, and reruns the
 * search with forceDefault. Otherwise it clears city and category and hands the captured state to
 * handleLocationSearch. The class only stores the Compose state holders, view models, focus
 * manager, context and permission launcher that invoke forwards.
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

/**
 * The fields are the caller's own state holders, so every write in invoke is seen by any
 * composable that reads them.
 */
internal class DistanceSortSearchAction(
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
    private val scrollToTop: MutableState<Boolean>,
    private val context: Context,
    private val requestLocationPermission: ManagedActivityResultLauncher<String, Boolean>,
    private val isLocationLoading: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // An active distance sort with a known location is switched back to the default sort;
        // otherwise a new location-based search is started.
        if (selectedSort.value.key == "distance" &&
            lastLocation.value != null
        ) {
            // sortOptions must contain an option keyed "default". Otherwise first throws
            // NoSuchElementException, and it does so before any state below has been changed.
            selectedSort.value =
                sortOptions.first {
                    it.key == "default"
                }
            // Clearing lastLocation as well leaves sort default and location null, so the next
            // press takes the else branch and goes through handleLocationSearch again.
            lastLocation.value = null
            selectedCity.value = null
            selectedCategory.value = null
            // This runs after all four resets, so the search sees the default sort and a null
            // location, city and category. forceDefault = true is passed alongside.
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
                forceDefault =
                    true,
            )
        } else {
            // City and category are cleared in both branches, so the location search starts
            // without an earlier city or category filter. This branch handles any sort key other
            // than distance, and also distance with lastLocation null.
            selectedCity.value =
                null
            selectedCategory.value =
                null
            // No sort key is passed here. sortOptions, the permission launcher, the context and
            // the loading flag are handed over so handleLocationSearch can act on them.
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
        }
    }
}
