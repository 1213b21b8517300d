package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class  
SearchScreenLambda12_10_7_1(private val sortMenuExpanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        // Collapses the sort menu without touching the selected sort.
        sortMenuExpanded.value = false
    }
}
