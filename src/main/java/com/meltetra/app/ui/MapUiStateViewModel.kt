/*
 * Holds the id of the selected place as a read-only StateFlow, where null means nothing is
 * selected, so selectPlace(null) has the same effect as clearSelection.
 */
package com.meltetra.app.ui

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MapUiStateViewModel : ViewModel() {

    private val _selectedPlaceId =
        MutableStateFlow<Long?>(null)

    val selectedPlaceId: StateFlow<Long?> = _selectedPlaceId.asStateFlow()

    fun selectPlace(id: Long?) {
        _selectedPlaceId.value = id
    }

    fun clearSelection() {
        _selectedPlaceId.value = null
    }
}
