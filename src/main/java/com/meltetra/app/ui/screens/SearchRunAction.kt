/*
 * Builds the search callback, which switches the screen to list view and then passes the search
 * state to handleSearch, along with the selected sort's key. The view mode is set before
 * handleSearch is called.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.meltetra.app.data.CategoryDto
import com.meltetra.app.data.CityDto
import com.meltetra.app.data.CountryDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.util.MapSearchParams
import com.meltetra.app.util.PlaceSortOption

import com.meltetra.app.util.SearchViewMode
import kotlin.Pair

/**
 * The returned lambda reads selectedSort.value.key only when it is invoked, so it uses the sort
 * selected at that moment. Both the sort state and its key are passed on. selectedCountry arrives
 * as a read-only State, while the other values are MutableState.
 */
@Composable
internal fun SearchRunAction(
    viewMode: MutableState<SearchViewMode>,
    selectedSort: MutableState<PlaceSortOption>,
    fetchLocationAndSearch: () -> Any,
    lastLocation: MutableState<Pair<Double, Double>?>,
    lastRadius: MutableState<Double?>,
    hasSearched: MutableState<Boolean>,
    mapPage: MutableIntState,
    mapParams: MutableState<MapSearchParams?>,
    queryState: MutableState<String>,
    selectedCategory: MutableState<CategoryDto?>,
    selectedCity: MutableState<CityDto?>,
    viewModel: AppStateViewModel,
    selectedCountry: State<CountryDto?>,
): () -> Unit = {
    viewMode.value = SearchViewMode.List
    handleSearch(
        fetchLocationAndSearch,
        lastLocation,
        lastRadius,
        selectedSort,
        hasSearched,
        mapPage,
        mapParams,
        queryState,
        selectedCategory,
        selectedCity,
        viewModel,
        selectedCountry,
        selectedSort.value.key,
    )
}
