package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import com.meltetra.app.data.PlaceDto
import kotlinx.coroutines.flow.FlowCollector

private class CategoryPlacesScreenPagingCollector(
    private val placesState: MutableState<List<PlaceDto>>,
    private val loadingState: MutableState<Boolean>,
    private val pageState: MutableState<Int>,
    private val totalPages: MutableState<Int>
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // Nothing is visible yet, so there is no position to page from.
        if (value == null) return
        // Request the next page once the last visible item is within two of the end
        if (value >= placesState.value.size - 2 && !loadingState.value && pageState.value < totalPages.value) {
            // Only the page number changes here. The loading check stops a second bump while a
            // page is loading. With 20 places, index 18 triggers this.
            pageState.value = pageState.value + 1
        }
    }
}
