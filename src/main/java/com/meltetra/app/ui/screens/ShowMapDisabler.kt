/*
 * Callback that hides the map by setting the shared show-map flag to false.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowMapDisabler(
    private val showMapState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showMapState.value = false
    }
}
