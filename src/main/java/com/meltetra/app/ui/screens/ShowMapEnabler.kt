/*
 * Callback that shows the map by setting the shared flag to true.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowMapEnabler(
    private val showMapState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showMapState.value = true
    }
}
