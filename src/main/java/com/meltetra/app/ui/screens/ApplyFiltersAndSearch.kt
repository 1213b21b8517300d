/*
 * Closes the filter panel and then runs a search through handleSearch, forwarding every state
 * holder it was built with. The class is itself a no-argument function, so it can be passed
 * anywhere a () -> Unit click handler is expected.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.data.CityDto
import com.meltetra.app.data.CountryDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.util.MapSearchParams
import com.meltetra.app.util.PlaceSortOption

/**
 * Holds the screen's state holders rather than their values, so each call reads whatever the
 * states contain at that moment.
 */
internal class ApplyFiltersAndSearch(
    private val showFilters: MutableState<Boolean>,
    private val selectedSort: MutableState<PlaceSortOption>,
    private val fetchLocationAndSearch: () -> Any,
    private val lastLocation: MutableState<Pair<Double, Double>?>,
    private val lastRadius: MutableState<Double?>,
    private val hasSearched: MutableState<Boolean>,
    private val mapPage: MutableIntState,
    private val mapParams: MutableState<MapSearchParams?>,
    private val queryState: MutableState<String>,
    private val selectedCategory: MutableState<CategoryDto?>,
    private val selectedCity: MutableState<CityDto?>,
    private val viewModel: AppStateViewModel,
    private val selectedCountry: State<CountryDto?>,
) : () -> Unit {
    override fun invoke(): Unit {
        // The panel is hidden before handleSearch runs.
        showFilters.value = false
        // sort is the key of selectedSort's value, read at this call, and is passed in addition to
        // the selectedSort state itself.
        handleSearch(
            fetchLocationAndSearch = fetchLocationAndSearch,
            lastLocation = lastLocation,
            lastRadius = lastRadius,
            selectedSort = selectedSort,
            hasSearched = hasSearched,
            mapPage = mapPage,
            mapParams = mapParams,
            queryState = queryState,
            selectedCategory = selectedCategory,
            selectedCity = selectedCity,
            viewModel = viewModel,
            selectedCountry = selectedCountry,
            sort = selectedSort.value.key,
        )
    }
}
