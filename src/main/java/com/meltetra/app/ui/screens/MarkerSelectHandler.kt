/*
 * Marker tap callback that tells the map view model which place id is selected, then keeps the
 * full PlaceDto in shared state.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.MapUiStateViewModel

internal class MarkerSelectHandler(
    private val mapViewModel: MapUiStateViewModel,
    private val selectedMarkerPlace: MutableState<PlaceDto?>,
) : (PlaceDto) -> Unit {
    override fun invoke(place: PlaceDto) {
        mapViewModel.selectPlace(place.id)
        selectedMarkerPlace.value = place
    }
}
