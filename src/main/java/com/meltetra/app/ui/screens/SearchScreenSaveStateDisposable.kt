/*
 * Disposal result for a DisposableEffect that saves the search screen into the app view model when
 * the effect leaves composition or its keys change. Disposal first writes the list search
 * (results, page, scroll position, total and filters) through saveSearchState, then the map
 * results and paging through saveMapState. Values are read at dispose time, so the latest state is
 * captured rather than the state from when the effect started.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.data.CityDto
import com.meltetra.app.data.CountryDto
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.util.MapSearchParams
import com.meltetra.app.util.PlaceSortOption

class SearchScreenSaveStateDisposable(
    private val viewModel: AppStateViewModel,
    private val listState: LazyListState,
    private val mapResults: MutableState<List<PlaceDto>>,
    private val mapPage: MutableIntState,
    private val mapTotal: MutableIntState,
    private val mapTotalPages: MutableIntState,
    private val mapParams: MutableState<MapSearchParams?>,
    private val searchResults: State<List<PlaceDto>>,
    private val searchTotal: State<Int>,
    private val selectedSort: MutableState<PlaceSortOption>,
    private val query: MutableState<String>,
    private val selectedCategory: MutableState<CategoryDto?>,
    private val selectedCity: MutableState<CityDto?>,
    private val selectedCountry: State<CountryDto?>,
    private val lastLocation: MutableState<Pair<Double, Double>?>
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.saveSearchState(
            results = searchResults.value,
            page = viewModel.searchPage.value,
            scrollIndex = listState.firstVisibleItemIndex,
            scrollOffset = listState.firstVisibleItemScrollOffset,
            total = searchTotal.value,
            sort = selectedSort.value.key,
            query = query.value,
            category = selectedCategory.value?.category_slug,
            city = selectedCity.value?.slug,
            country = selectedCountry.value?.code,
            location = lastLocation.value
        )
        viewModel.saveMapState(
            results = mapResults.value,
            page = mapPage.intValue,
            total = mapTotal.intValue,
            totalPages = mapTotalPages.intValue,
            params = mapParams.value
        )
    }
}
