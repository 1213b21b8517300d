/*
 * Requests the category list for the selected city; with no city selected, it passes a null slug
 * to categories.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.CategoryResponse
import com.meltetra.app.data.CityDto

private suspend fun fetchCategoriesForCity(selectedCity: MutableState<CityDto?>): CategoryResponse =
    ApiClient.service.categories(selectedCity.value?.slug)
