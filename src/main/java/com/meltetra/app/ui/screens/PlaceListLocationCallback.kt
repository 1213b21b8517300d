/*
 * Handles the result of a location request for a place list. A non-null location is stored as a
 * latitude/longitude pair, and the page, the loaded places and the view model's saved state for
 * this list type are reset. A null location shows an error toast instead.
 */
package com.meltetra.app.ui.screens

import android.content.Context
import android.location.Location

import androidx.compose.runtime.MutableState

import com.meltetra.app.R
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ToastType
import com.meltetra.app.util.PlaceListType

import kotlin.Pair

internal class PlaceListLocationCallback(
    private val lastLocation: MutableState<Pair<Double, Double>?>,
    private val context: Context,
    private val isSortChanging: MutableState<Boolean>,
    private val pageState: MutableState<Int>,
    private val placesState: MutableState<List<PlaceDto>>,
    private val viewModel: AppStateViewModel,
    private val listType: PlaceListType,
    private val isLocationLoading: MutableState<Boolean>
) : Function1<Location?, Unit> {
    override fun invoke(loc: Location?) {
        if (loc != null) {
            // The success toast appears only for the first fix, not when an existing location is
            // replaced.
            if (lastLocation.value == null) {
                MeltetraToastController.show(context.getString(R.string.toast_location_success), ToastType.SUCCESS)
            }
            lastLocation.value = loc.latitude to loc.longitude
            // A new location restarts the list from the first page
            isSortChanging.value = true
            pageState.value = 1
            placesState.value = emptyList()
            viewModel.clearListState(listType)
        } else {
            MeltetraToastController.show(context.getString(R.string.toast_location_fail), ToastType.ERROR)
        }
        // Cleared in both branches, so the loading flag ends false after every callback.
        isLocationLoading.value = false
    }
}
