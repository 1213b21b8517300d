/*
 * Marker tap handler: it marks the place as selected in the map view model, closes the list sheet
 * and stores the tapped place for display.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.MapUiStateViewModel

internal class SearchScreenMarkerSelectAction(
    private val mapViewModel: MapUiStateViewModel,
    private val selectedMarkerPlace: MutableState<PlaceDto?>,
    private val showListSheet: MutableState<Boolean>
) : Function1<PlaceDto, Unit> {
    override fun invoke(place: PlaceDto) {
        mapViewModel.selectPlace(place.id)
        showListSheet.value = false
        selectedMarkerPlace.value = place
    }
}
