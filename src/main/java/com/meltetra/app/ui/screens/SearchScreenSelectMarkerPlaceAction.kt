/*
 * Records a chosen marker place in two places: the map view model gets its id, and the shared
 * state keeps the full place object.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.MapUiStateViewModel

internal class SearchScreenSelectMarkerPlaceAction(
    private val mapViewModel: MapUiStateViewModel,
    private val selectedMarkerPlace: MutableState<PlaceDto?>
) : Function1<PlaceDto, Unit> {
    override fun invoke(place: PlaceDto) {
        mapViewModel.selectPlace(place.id)
        selectedMarkerPlace.value = place
    }
}
