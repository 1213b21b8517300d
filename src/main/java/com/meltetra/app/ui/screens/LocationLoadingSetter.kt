/*
 * Writes each loading flag it receives into the Compose boolean state supplied at construction.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class LocationLoadingSetter(
    private val isLocationLoadingState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        isLocationLoadingState.value = loading
    }
}
