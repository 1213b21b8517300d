/*
 * Reacts to a location result by updating shared Compose state and then handing everything to
 * performSearch. The handler keeps no state of its own: each field refers to a state holder or
 * view model created elsewhere, so its writes are visible to every other reader of those holders.
 * The order matters, because the location and sort are written before performSearch runs.
 * performSearch receives those same holders, so it finds the new values already in place.
 */
package com.meltetra.app.ui.screens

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

// Stores the received location, switches to distance sorting and reruns the search.
internal class LocationPermissionGrantedHandler(
    private val sortOptions: List<PlaceSortOption>,
    private val lastLocationState: MutableState<Pair<Double, Double>?>,
    private val selectedSortState: MutableState<PlaceSortOption>,
    private val mapViewModel: MapUiStateViewModel,
    private val focusManager: FocusManager,
    private val mapPage: MutableIntState,
    private val mapParams: MutableState<MapSearchParams>,
    private val viewModel: AppStateViewModel,
    private val hasSearchedState: MutableState<Boolean>,
    private val queryState: MutableState<String>,
    private val selectedCategoryState: MutableState<CategoryDto?>,
    private val selectedCityState: MutableState<CityDto?>,
    private val selectedCountryState: State<CountryDto?>,
    private val scrollToTopTriggerState: MutableState<Boolean>,
) : (Pair<Double, Double>) -> Unit {
    /**
     * Both state writes finish before performSearch is called, all within this one synchronous
     * call.
     */
    override fun invoke(latLng: Pair<Double, Double>) {
        // Stored first so that the lastLocation holder passed below already carries this pair.
        lastLocationState.value = latLng
        // first throws NoSuchElementException when no option has the key "distance", so
        // sortOptions must contain one. If several options share that key, the earliest one in the
        // list wins.
        selectedSortState.value = sortOptions.first { it.key == "distance" }
        // sortKey repeats "distance". Changing one key without the other makes them
        // disagree.
        performSearch(
            mapViewModel = mapViewModel,
            focusManager = focusManager,
            mapPage = mapPage,
            mapParams = mapParams,
            viewModel = viewModel,
            selectedSort = selectedSortState,
            hasSearched = hasSearchedState,
            query = queryState,
            selectedCategory = selectedCategoryState,
            selectedCity = selectedCityState,
            selectedCountry = selectedCountryState,
            lastLocation = lastLocationState,
            scrollToTop = scrollToTopTriggerState,
            sortKey = "distance",
        )
    }
}
