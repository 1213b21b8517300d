/*
 * Shows the city list with a search field and grows the list a page at a time as the user scrolls.
 * Cities come from the view model's state, and each change to them or to the query recomputes
 * filteredCities. A query change also resets visibleCount to one page, and visibleCities is the
 * first visibleCount entries of the filtered list. A scroll watcher raises visibleCount as the end
 * nears, and the back action pops the navigation stack.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.meltetra.app.R
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraHeader
import com.meltetra.app.util.MeltetraLazyLayout
import com.meltetra.app.util.PaginationConfig

import java.util.Locale

import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun CityScreen(
    viewModel: AppStateViewModel,
    navController: NavController
) {
    val cities = viewModel.cities.collectAsState()
    val searchQuery = remember { mutableStateOf("") }
    val visibleCount = remember { mutableStateOf(PaginationConfig.citiesPerPage) }
    val listState = rememberLazyListState()
    val filteredCities = remember(cities.value, searchQuery.value) {
        // Locale.ROOT keeps matching independent of the device locale; the dot it leaves on a
        // lowercased "İ" is dropped, so "izmir" finds "İzmir". A query that is blank after
        // trimming shows every city.
        val normalizedQuery = searchQuery.value.trim().lowercase(Locale.ROOT).replace("\u0307", "")
        if (normalizedQuery.isBlank()) {
            cities.value
        } else {
            cities.value.filter { it.city.lowercase(Locale.ROOT).replace("\u0307", "").contains(normalizedQuery) }
        }
    }
    // take returns the whole list when fewer than visibleCount cities match, so a short result
    // never leaves blank slots.
    val visibleCities = remember(filteredCities, visibleCount.value) {
        filteredCities.take(visibleCount.value)
    }

    // Keyed on the query, so a new search starts again from one page. It also runs on first
    // composition, where the value is already one page.
    LaunchedEffect(searchQuery.value) {
        visibleCount.value = PaginationConfig.citiesPerPage
    }

    // Loads the next page of cities once the list is scrolled near its end
    LaunchedEffect(listState, visibleCities.size) {
        // Yields null while nothing is laid out. distinctUntilChanged stops small scrolls within
        // the same last item from re-checking the load condition.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .distinctUntilChanged()
            .collect { lastVisibleIndex ->
                if (lastVisibleIndex != null && lastVisibleIndex >= visibleCities.size - 2 && visibleCount.value < filteredCities.size) {
                    // With a page size of 20 and 20 cities visible, a last visible index of 18
                    // meets 18 >= 20 - 2 and raises the count to 40. If only 25 cities match, the
                    // cap keeps it at 25.
                    visibleCount.value = (visibleCount.value + PaginationConfig.citiesPerPage).coerceAtMost(filteredCities.size)
                }
            }
    }

    Scaffold(
        topBar = {
            MeltetraHeader(
                navController = navController,
                title = stringResource(id = R.string.city_screen_title),
                subtitle = stringResource(id = R.string.city_screen_subtitle),
                showBack = true,
                onBack = {
                    navController.popBackStack()
                }
            )
        },
        containerColor = MeltetraColors.LightGray2
    ) {
        MeltetraLazyLayout(it, listState, 0.dp, 5.dp, 15.dp, 15.dp) {
            cityListContent(cities, visibleCities, filteredCities, searchQuery, navController)
        }
    }
}
