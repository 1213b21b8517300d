/*
 * Extracts a city's name and passes a null name through unchanged.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.data.CityDto

private val CityNameSelector: (CityDto) -> String? = { it.city }
