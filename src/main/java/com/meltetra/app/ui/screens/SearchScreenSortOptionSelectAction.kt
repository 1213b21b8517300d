/*
 * Applies a sort option chosen from the sort menu. The choice is stored and the menu closed. Then
 * the search is rerun with that option, or a location is requested first when the option sorts by
 * distance and no last location exists. Both paths get the same shared state holders as the list
 * search action, so the new selection is already in selectedSort when they run.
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

internal class SearchScreenSortOptionSelectAction(
    private val selectedSort: MutableState<PlaceSortOption>,
    private val sortMenuExpanded: MutableState<Boolean>,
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
) : Function1<PlaceSortOption, Unit> {
    override fun invoke(option: PlaceSortOption) {
        // Stored before branching so handleLocationSearch and performSearch, which both receive
        // selectedSort, see the new option.
        selectedSort.value = option
        // The menu closes on every selection, whichever branch follows.
        sortMenuExpanded.value = false
        // Example: choosing the "distance" option with lastLocation null requests a location;
        // choosing it after a location is known searches straight away with "distance" as sortKey.
        if (option.key == "distance" && lastLocation.value == null) {
            handleLocationSearch(
                context, requestLocationPermission, isLocationLoading,
                sortOptions, lastLocation, selectedSort, mapViewModel,
                focusManager, mapPage, mapParams, viewModel,
                hasSearched, query, selectedCategory, selectedCity,
                selectedCountry, scrollToTopTrigger
            )
        } else {
            // sortKey is taken from the argument, matching what was just stored.
            performSearch(
                mapViewModel, focusManager, mapPage, mapParams,
                viewModel, selectedSort, hasSearched, query,
                selectedCategory, selectedCity, selectedCountry, lastLocation,
                scrollToTopTrigger, sortKey = option.key
            )
        }
    }
}
