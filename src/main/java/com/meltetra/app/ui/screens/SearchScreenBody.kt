/*
 * Lays out the search screen's column from state holders handed to the constructor. The class
 * keeps no state of its own; each time invoke runs during composition it reads and writes those
 * holders. Three flags decide what appears. mapExpanded hides the search card and stretches the
 * map to the full screen height. hasSearched chooses between the results and the empty message.
 * viewMode chooses the map or the list. The caller must pass the ColumnScope of the enclosing
 * Column, because the list's weight modifier exists only there. Writes to the shared holders,
 * including writes made through the action objects built below, recompose the parts that read
 * them.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.meltetra.app.R
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.data.CityDto
import com.meltetra.app.data.CountryDto
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.MapUiStateViewModel
import com.meltetra.app.ui.card.GXCard
import com.meltetra.app.ui.components.GXPager
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.LoadingRow
import com.meltetra.app.ui.components.PageEnd
import com.meltetra.app.util.MapSearchParams
import com.meltetra.app.util.PlaceSortOption
import com.meltetra.app.util.SearchViewMode
import kotlinx.coroutines.CoroutineScope

/**
 * Column body of the search screen: the search card (hidden while the map is expanded),
 * then either the map or the result list once a search has run, otherwise an empty-state message.
 */
internal class SearchScreenBody(
  private val mapExpanded: MutableState<Boolean>,
  private val hasSearched: MutableState<Boolean>,
  private val viewMode: MutableState<SearchViewMode>,
  private val isLocationLoading: MutableState<Boolean>,
  private val listState: LazyListState,
  private val queryState: MutableState<String>,
  private val showFilters: MutableState<Boolean>,
  private val selectedSort: MutableState<PlaceSortOption>,
  private val fetchLocationAndSearch: () -> Any,
  private val lastLocation: MutableState<Pair<Double, Double>?>,
  private val lastRadius: MutableState<Double?>,
  private val mapPage: MutableIntState,
  private val mapParams: MutableState<MapSearchParams?>,
  private val selectedCategory: MutableState<CategoryDto?>,
  private val selectedCity: MutableState<CityDto?>,
  private val viewModel: AppStateViewModel,
  private val selectedCountryDelegate: State<CountryDto?>,
  private val mapTotal: MutableIntState,
  private val mapTotalPages: MutableIntState,
  private val searchTotalDelegate: State<Int>,
  private val searchResultsDelegate: State<List<PlaceDto>>,
  private val sortExpanded: MutableState<Boolean>,
  private val sortOptions: List<PlaceSortOption>,
  private val scope: CoroutineScope,
  private val navController: NavController,
  private val searchLoadingDelegate: State<Boolean>,
  private val mapResults: State<List<PlaceDto>>,
  private val mapViewModel: MapUiStateViewModel,
  private val selectedMarkerPlace: MutableState<PlaceDto?>,
  private val showListSheet: MutableState<Boolean>,
) {
  // As an operator, the body is invoked like a composable function, as body(this) inside a Column.
  // Reading each holder's value here is what lets Compose track it and recompose when it changes.
  @Composable
  operator fun invoke(columnScope: ColumnScope) {
    // The card is left out while the map is expanded, so the full-screen map starts at the top of
    // the column.
    if (!mapExpanded.value) {
      // The search card: query field, search (always into the list), filters and the list/map switch.
      Card(modifier = Modifier.fillMaxWidth(), content = { PremiumSearchHeader(queryState.value, SearchQueryChangeHandler(queryState), SearchRunAction(viewMode, selectedSort, fetchLocationAndSearch, lastLocation, lastRadius, hasSearched, mapPage, mapParams, queryState, selectedCategory, selectedCity, viewModel, selectedCountryDelegate), ShowFiltersAction(showFilters), ToggleViewModeAction(viewMode)) })
    }
    // Before the first search, the empty-state message below is shown, whatever viewMode holds.
    if (hasSearched.value) {
      if (viewMode.value == SearchViewMode.Map) {
        // screenHeightDp is an integer in dp and is converted to Dp directly; for example, 800
        // becomes 800.dp.
        val screenHeight: Dp = (LocalConfiguration.current.screenHeightDp).dp
        // The Box is either the screen height or a fixed 400dp, depending on mapExpanded, which
        // the fullscreen button below flips. Box children draw in order, so the pager and buttons
        // sit on top of the map card.
        Box(modifier = Modifier.fillMaxWidth().height(if (mapExpanded.value) screenHeight else 400.dp), content = {
                Card(modifier = Modifier.fillMaxSize(), content = { SearchScreenMapCardContent(mapResults.value, mapViewModel.selectedPlaceId.collectAsState().value, MarkerSelectHandler(mapViewModel, selectedMarkerPlace)) })
                Box(modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 60.dp)) {
                  // The counter and pager float 60dp above the bottom edge on a slightly
                  // translucent surface (alpha 0.95), so the map stays faintly visible behind
                  // them.
                  Surface(shape = MaterialTheme.shapes.extraLarge, color =
                      MaterialTheme.colorScheme.surface.copy(alpha = 0.95f), tonalElevation
                      = 4.dp, shadowElevation = 4.dp, border = null, content = {
                        Column(Modifier.padding(horizontal = 12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                          // mapTotal is the total hit count for the map search, formatted into the
                          // string resource, not the number of markers on this page.
                          Text(stringResource(R.string.search_map_result_count, mapTotal.intValue), style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(top = 6.dp))
                          // The two flags are true only when page > 1 and page < total pages. For
                          // example, page 2 of 5 gives true, true and the label "2/5". Page 5 of 5
                          // gives true, false. With one page, or with zero total pages, both flags
                          // are false.
                          GXPager(mapPage.intValue > 1, mapPage.intValue < mapTotalPages.intValue, "${mapPage.intValue}/${mapTotalPages.intValue}", PreviousPageAction(mapPage, mapViewModel), NextPageAction(mapPage, mapTotalPages, mapViewModel))
                        }
                      })
                }
                IconButton(onClick = { mapExpanded.value = !(mapExpanded.value) }, modifier = Modifier.align(Alignment.TopEnd).padding(8.dp), content = { Icon(if (mapExpanded.value) Icons.Default.FullscreenExit else Icons.Default.Fullscreen, contentDescription = null) })
                // The places of this map page as a list over the map.
                IconButton(onClick = OpenListSheetAction(showListSheet), modifier = Modifier.align(Alignment.TopStart).padding(8.dp), content = { Icon(Icons.AutoMirrored.Filled.List, contentDescription = stringResource(R.string.search_header_list)) })
              }, contentAlignment = Alignment.TopStart, propagateMinConstraints = false)
      } else {
        // Besides the count and current results, the sort bar receives the same search holders as
        // SearchRunAction, along with the list state and scope.
        GXCard(modifier = Modifier.fillMaxWidth(), content = { SearchSortBar(searchTotalDelegate.value, searchResultsDelegate.value, sortExpanded, selectedSort, sortOptions, scope, listState, fetchLocationAndSearch, lastLocation, lastRadius, hasSearched, mapPage, mapParams, queryState, selectedCategory, selectedCity, viewModel, selectedCountryDelegate) })
        // This Box is a column sibling placed between the sort bar and the list, not an overlay,
        // and appears only while isLocationLoading is true.
        if (isLocationLoading.value) {
          // fillMaxSize inside the Column takes the width and the height left over, and the
          // message is centred in it.
          Box(modifier = Modifier.fillMaxSize().background(MeltetraColors.LightGray2), contentAlignment =
              Alignment.Center, content = { LoadingRow(message = stringResource(R.string.search_loading_location)) }, propagateMinConstraints = false)
        }
        // weight(1f) is only available in ColumnScope, hence with(columnScope). It gives the
        // LazyColumn the height left after the other children, keeping its height bounded. The
        // list has 15dp of bottom padding and 12dp between items.
        LazyColumn(modifier = with(columnScope) { Modifier.fillMaxWidth().weight(1.0f) }, state = listState, contentPadding = PaddingValues(bottom = 15.dp), verticalArrangement = Arrangement.spacedBy(12.dp), content = SearchResultsListContent(searchResultsDelegate, viewModel, navController, searchLoadingDelegate, searchTotalDelegate))
      }
    } else {
      // This branch runs only when hasSearched is false and fills the column with the empty-search
      // message.
      Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center,
          content = { PageEnd(message = stringResource(R.string.search_empty)) }, propagateMinConstraints = false)
    }
  }
}
