package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.meltetra.app.R
import com.meltetra.app.data.CityDto
import com.meltetra.app.ui.components.PageEnd

/**
 * CityScreen's list: the search field, one card per visible city, then a note when nothing matches
 * or when every match is shown. A card opens the city's categories.
 */
internal fun LazyListScope.cityListContent(
    cities: State<List<CityDto>>,
    visibleCities: List<CityDto>,
    filteredCities: List<CityDto>,
    searchQuery: MutableState<String>,
    navController: NavController
) {
    item { CityScreenSearchItem(searchQuery) }
    items(visibleCities, key = { it.slug }) { city ->
        BrowseCard(
            title = city.city,
            subtitle = stringResource(R.string.city_screen_total_format, city.total_places),
            action = stringResource(R.string.city_screen_view_categories),
            onClick = CityScreenOpenCity(city, navController)
        )
    }
    // The notes wait for the cities to arrive, so an empty list while loading shows neither.
    if (cities.value.isNotEmpty()) {
        if (filteredCities.isEmpty()) {
            item { PageEnd(stringResource(R.string.city_screen_empty)) }
        } else if (visibleCities.size >= filteredCities.size) {
            item { PageEnd(stringResource(R.string.city_screen_end)) }
        }
    }
}
