/*
 * Opens the expanded map by setting its shared flag to true when invoked.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class SearchScreenExpandMapAction(private val mapExpanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        mapExpanded.value = true
    }
}
