/*
 * Click handler that switches the search screen to map mode and then runs a search. If distance
 * sort is selected but no location is known yet, the search goes through handleLocationSearch with
 * the permission launcher and loading flag. In every other case it calls performSearch directly
 * with the current sort key. Unlike the distance toggle, this handler does not clear the city or
 * category selection itself.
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

internal class SearchScreenMapSearchAction(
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
        // The view switches to map mode before either branch runs, so it changes even if the
        // location step that follows does not produce a location.
        viewMode.value = SearchViewMode.Map
        // Distance sort needs coordinates, so without a stored location the location path runs
        // first. With a location stored, performSearch receives it through lastLocation.
        if (selectedSort.value.key == "distance" && lastLocation.value == null) {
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
        } else {
            // The current key, for example "distance" or "default", is passed as sortKey rather
            // than the forceDefault that the distance toggle uses.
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
                sortKey = selectedSort.value.key
            )
        }
    }
}
