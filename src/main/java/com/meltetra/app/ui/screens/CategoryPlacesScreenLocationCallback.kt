/*
 * Handles a location result by storing a non-null fix as a latitude and longitude pair, then
 * marking a sort change, resetting paging to page one, emptying the list and clearing the view
 * model's state for stateKey. The loading flag is cleared whether or not a fix arrived.
 */
package com.meltetra.app.ui.screens

import android.location.Location
import androidx.compose.runtime.MutableState
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel

private class CategoryPlacesScreenLocationCallback(
    private val lastLocation: MutableState<Pair<Double, Double>?>,
    private val isSortChanging: MutableState<Boolean>,
    private val pageState: MutableState<Int>,
    private val placesState: MutableState<List<PlaceDto>>,
    private val viewModel: AppStateViewModel,
    private val stateKey: String,
    private val isLocationLoading: MutableState<Boolean>
) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        location?.let {
            lastLocation.value = Pair(it.latitude, it.longitude)
            // The sort-change flag is raised together with the reset, so it and the emptied
            // page-one list change in the same call.
            isSortChanging.value = true
            pageState.value = 1
            placesState.value = emptyList()
            viewModel.clearCategoryState(stateKey)
        }
        // This runs for a null location too, so the loading indicator is turned off even when no
        // fix came back.
        isLocationLoading.value = false
    }
}
