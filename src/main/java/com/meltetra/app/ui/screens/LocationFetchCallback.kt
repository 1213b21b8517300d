/*
 * Handles the outcome of a location lookup. With a fix, it stores the coordinates, copies the
 * typed radius, switches the sort to distance and runs performSearch. With null, it shows an error
 * toast. Every value it writes lives in MutableState holders passed in by the screen, so those
 * writes reach whatever composables read them. The loading flag is cleared last on both paths.
 */
package com.meltetra.app.ui.screens

import android.content.Context
import android.location.Location

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.meltetra.app.R
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.data.CityDto
import com.meltetra.app.data.CountryDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ToastType
import com.meltetra.app.util.MapSearchParams
import com.meltetra.app.util.PlaceSortOption

internal class LocationFetchCallback(
    private val lastLocation: MutableState<Pair<Double, Double>?>,
    private val context: Context,
    private val lastRadius: MutableState<Double?>,
    private val radiusKmState: MutableState<String>,
    private val selectedSort: MutableState<PlaceSortOption>,
    private val sortOptions: List<PlaceSortOption>,
    private val isLocationLoading: MutableState<Boolean>,
    private val hasSearched: MutableState<Boolean>,
    private val mapPage: MutableIntState,
    private val mapParams: MutableState<MapSearchParams?>,
    private val queryState: MutableState<String>,
    private val selectedCategory: MutableState<CategoryDto?>,
    private val selectedCity: MutableState<CityDto?>,
    private val viewModel: AppStateViewModel,
    private val selectedCountry: State<CountryDto?>,
) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        if (location != null) {
            // The success toast appears only when no location was stored before, so later
            // refreshes update without a toast. This check must run before the next line
            // overwrites lastLocation.
            if (lastLocation.value == null) MeltetraToastController.show(
                context.getString(R.string.search_location_success),
                ToastType.SUCCESS
            )
            lastLocation.value = Pair(location.latitude, location.longitude)
            lastRadius.value = radiusKmState.value.toDoubleOrNull()
            // first throws if no option has the key "distance", so sortOptions must contain one.
            selectedSort.value = sortOptions.first { it.key == "distance" }

            // This runs after lastLocation is set, so the search receives the new coordinates, and
            // the sortKey matches the sort just selected.
            performSearch(
                selectedSort = selectedSort,
                hasSearched = hasSearched,
                mapPage = mapPage,
                mapParams = mapParams,
                query = queryState,
                selectedCategory = selectedCategory,
                selectedCity = selectedCity,
                lastLocation = lastLocation,
                viewModel = viewModel,
                selectedCountry = selectedCountry,
                sortKey = "distance"
            )
        } else {
            MeltetraToastController.show(
                context.getString(R.string.search_location_fail),
                ToastType.ERROR
            )
        }
        // This sits outside the if/else, so the loading flag resets whether or not a location came
        // back.
        isLocationLoading.value = false
    }
}
