/*
 * Opens a place's detail route after handing a snapshot of the current search to
 * viewModel.saveSearchState. The snapshot covers the results, page, scroll position, total, sort,
 * query, filters and location. It reads the list state and Compose states at the moment of the
 * tap, so it reflects what is on screen then.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.data.CityDto
import com.meltetra.app.data.CountryDto
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.util.PlaceSortOption

internal class OpenPlaceAction(
    private val viewModel: AppStateViewModel,
    private val listState: LazyListState,
    private val navController: NavController,
    private val searchResults: State<List<PlaceDto>>,
    private val searchTotal: State<Int>,
    private val selectedSort: MutableState<PlaceSortOption>,
    private val query: MutableState<String>,
    private val selectedCategory: MutableState<CategoryDto?>,
    private val selectedCity: MutableState<CityDto?>,
    private val selectedCountry: State<CountryDto?>,
    private val lastLocation: MutableState<Pair<Double, Double>?>,
) : (PlaceDto) -> Unit {
    override fun invoke(place: PlaceDto) {
        // The page comes from viewModel.searchPage rather than from a captured state, and the
        // scroll index and offset come from listState. Filters are saved as keys rather than
        // objects: the sort key, category_slug, city slug and country code. A null category, city
        // or country is saved as null.
        viewModel.saveSearchState(
            results =
                searchResults
                    .value,
            page =
                viewModel
                    .searchPage
                    .value,
            scrollIndex =
                listState
                    .firstVisibleItemIndex,
            scrollOffset =
                listState
                    .firstVisibleItemScrollOffset,
            total =
                searchTotal
                    .value,
            sort =
                selectedSort
                    .value
                    .key,
            query =
                query
                    .value,
            category =
                selectedCategory
                    .value
                    ?.category_slug,
            city =
                selectedCity
                    .value
                    ?.slug,
            country =
                selectedCountry
                    .value
                    ?.code,
            location =
                lastLocation
                    .value,
        )
        // The route is built from the place id alone, so place id 42 gives "place/42".
        navController.navigate(
            "place/${place.id}",
        )
    }
}
