/*
 * Connects the fine-location permission and the fused location provider to the place search. The
 * function returns as soon as it has started either the permission request or the location lookup;
 * the rest happens later in the Task listeners. LocationLoadingSetter brackets the lookup: it sets
 * the loading flag true first, and each listener path sets it false again.
 */
package com.meltetra.app.ui.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.meltetra.app.R
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.data.CityDto
import com.meltetra.app.data.CountryDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.MapUiStateViewModel
import com.meltetra.app.util.MapSearchParams
import com.meltetra.app.util.PlaceSortOption

/**
 * The "near me" flow. Without the fine-location permission this only requests it; the launcher's
 * result decides what follows. With it, the last known location is stored and a distance search
 * runs (LocationPermissionGrantedHandler); no location, or a failed lookup, shows an error toast.
 */
internal fun handleLocationSearch(
    context: Context,
    requestLocationPermission: ManagedActivityResultLauncher<String, Boolean>,
    isLocationLoading: MutableState<Boolean>,
    sortOptions: List<PlaceSortOption>,
    lastLocation: MutableState<Pair<Double, Double>?>,
    selectedSort: MutableState<PlaceSortOption>,
    mapViewModel: MapUiStateViewModel,
    focusManager: FocusManager,
    mapPage: MutableIntState,
    mapParams: MutableState<MapSearchParams>,
    viewModel: AppStateViewModel,
    hasSearched: MutableState<Boolean>,
    query: MutableState<String>,
    selectedCategory: MutableState<CategoryDto?>,
    selectedCity: MutableState<CityDto?>,
    selectedCountry: State<CountryDto?>,
    scrollToTop: MutableState<Boolean>,
) {
    // Checked on every call. Without the permission the function returns before touching the
    // loading flag, so no spinner is shown while the permission dialog is up.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        requestLocationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        return
    }
    // Set true before the request. Success with a location, success with null, and failure each
    // set it back to false.
    val setLoading = LocationLoadingSetter(isLocationLoading)
    setLoading(true)
    // Asks only for the last known fix, which can be null when the device has no recent location.
    // No fresh fix is requested here.
    LocationServices.getFusedLocationProviderClient(context).lastLocation
        .addOnSuccessListener { location ->
            if (location != null) {
                // Coordinates are passed as a (latitude, longitude) pair. That is the same order
                // as the lastLocation state the handler receives.
                LocationPermissionGrantedHandler(
                    sortOptions, lastLocation, selectedSort, mapViewModel, focusManager, mapPage, mapParams,
                    viewModel, hasSearched, query, selectedCategory, selectedCity, selectedCountry, scrollToTop
                ).invoke(location.latitude to location.longitude)
            } else {
                LocationSearchErrorToast(context.getString(R.string.search_location_fail))
            }
            // Reset after the handler or the toast has run, so the flag stays true until the
            // search has been started.
            setLoading(false)
        }
        .addOnFailureListener {
            LocationSearchErrorToast(context.getString(R.string.search_location_error))
            setLoading(false)
        }
}
