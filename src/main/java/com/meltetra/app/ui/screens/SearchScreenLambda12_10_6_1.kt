package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class  
SearchScreenLambda12_10_6_1(private val sortMenuExpanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        // Passes true to expand the sort menu; SearchScreenLambda12_10_7_1 passes false.
        sortMenuExpanded.value = true
    }
}
