package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.data.CityDto
import com.meltetra.app.data.CountryDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.MapUiStateViewModel
import com.meltetra.app.util.MapSearchParams
import com.meltetra.app.util.PlaceSortOption

/**
 * Runs a search with the screen's current filters. Each search restarts at page 1 and saves its
 * parameters before calling the view model. A change to either key then restarts the map-page
 * effect with the same inputs as the list search. A blank query is sent as null. The sort is
 * "default" when forceDefault is set, else sortKey, else the selected sort.
 */
internal fun performSearch(
    mapViewModel: MapUiStateViewModel? = null,
    focusManager: FocusManager? = null,
    mapPage: MutableIntState,
    mapParams: MutableState<in MapSearchParams>,
    viewModel: AppStateViewModel,
    selectedSort: MutableState<PlaceSortOption>,
    hasSearched: MutableState<Boolean>,
    query: MutableState<String>,
    selectedCategory: MutableState<CategoryDto?>,
    selectedCity: MutableState<CityDto?>,
    selectedCountry: State<CountryDto?>,
    lastLocation: MutableState<Pair<Double, Double>?>,
    scrollToTop: MutableState<Boolean>? = null,
    sortKey: String? = null,
    forceDefault: Boolean = false,
) {
    focusManager?.clearFocus()
    mapViewModel?.clearSelection()
    hasSearched.value = true
    mapPage.intValue = 1
    val sort = if (forceDefault) "default" else sortKey ?: selectedSort.value.key
    val cat = selectedCategory.value?.category_slug
    val city = selectedCity.value?.slug
    val country = selectedCountry.value?.code
    val loc = lastLocation.value

    // Save parameters used for this search
    mapParams.value = MapSearchParams(
        query = query.value.takeIf { it.isNotBlank() },
        category = cat,
        city = city,
        country = country,
        sort = sort,
        lat = loc?.first,
        lng = loc?.second
    )

    viewModel.searchPlaces(
        query = query.value.takeIf { it.isNotBlank() },
        businessType = cat,
        city = city,
        countryCode = country,
        sort = sort,
        lat = loc?.first,
        lng = loc?.second
    )
    scrollToTop?.let { it.value = !it.value }
}
