package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class SearchScreenLambda12_10_9_1(private val mapExpanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        // Only expands the map; this handler never collapses it.
        mapExpanded.value = true
    }
}
