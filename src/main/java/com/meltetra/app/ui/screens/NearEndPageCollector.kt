/*
 * Decides, from each last-visible-item index it receives, whether to move to the next results page
 * by incrementing pageState. It fetches nothing itself and only bumps the page counter. The
 * counter moves only when no load is running, no sort change is in progress and pages remain.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import com.meltetra.app.data.PlaceDto
import kotlinx.coroutines.flow.FlowCollector

internal class NearEndPageCollector(
    private val placesState: MutableState<List<PlaceDto>>,
    private val loadingState: MutableState<Boolean>,
    private val pageState: MutableState<Int>,
    private val totalPages: MutableState<Int>,
    private val isSortChanging: MutableState<Boolean>,
) : FlowCollector<Int?> {
    // Requests the next page once the last visible item is within two of the list end.
    override suspend fun emit(value: Int?) {
        // With 20 places, index 18 passes (18 >= 18), and page 2 of 5 becomes 3. With an empty
        // list the threshold is -2, so any non-null index passes. A null index never triggers.
        if (
            value != null &&
            value >= placesState.value.size - 2 &&
            !loadingState.value &&
            pageState.value < totalPages.value &&
            !isSortChanging.value
        ) {
            pageState.value += 1
        }
    }
}
