/*
 * Creates a separate nullable Compose state for a CityDto, starting at null, per invocation.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.meltetra.app.data.CityDto

internal object SelectedCityState : () -> MutableState<CityDto?> {
    override fun invoke(): MutableState<CityDto?> = mutableStateOf<CityDto?>(null)
}
