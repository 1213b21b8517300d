/*
 * Runs the place search: it holds the query, city, category, sort and location filters as
 * remembered state, seeded once from the view model's saved search and saved map snapshots.
 * Results come two ways: the view model's paged list, extended by `loadMoreSearch` as the list
 * nears its end, and a map page this screen fetches itself through `BackendApi.searchMap` whenever
 * the page number or the last search parameters change. The city and category choices follow the
 * last searched query, using the search facets while a query is active and the full or per-city
 * lists otherwise, and a selection that drops out of its list is cleared. A distance search passes
 * through a permission request, a pending flag and an effect before the last known location is
 * read. When the screen leaves composition its state is handed back to the view model. The same
 * file holds a generic selection sheet and a stateless search header.
 */
package com.meltetra.app.ui.screens

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.android.gms.location.LocationServices
import com.meltetra.app.R
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.data.CityDto
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.data.api.BackendApi
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.MapUiStateViewModel
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraHeader
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ToastType
import com.meltetra.app.ui.navigation.AppDestination
import com.meltetra.app.util.MapSearchParams
import com.meltetra.app.util.MeltetraColumnLayout
import com.meltetra.app.util.PlaceSortOption
import com.meltetra.app.util.SearchViewMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.math.ceil

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchScreen(
    viewModel: AppStateViewModel,
    navController: NavController
) {
    // The context serves permission checks, the location client, toasts and starting settings or
    // map activities; the scope is passed to the body composable.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val mapViewModel: MapUiStateViewModel = viewModel()
    // The search as it was left here (saved when the screen was left), shown again on coming back.
    val saved = remember { viewModel.savedSearch.value }
    // Read once, like `saved`. Its params decide whether a map search counts as submitted, and its
    // page, totals and results seed the map paging state below.
    val savedMap = remember { viewModel.savedMap.value }

    val currentUser by viewModel.currentUser.collectAsState()
    val categories by viewModel.categories.collectAsState()
    val cities by viewModel.cities.collectAsState()
    // Some flows are kept as `State` objects rather than delegated values, so they can be passed
    // to the helpers below and read there.
    val selectedCountryState = viewModel.selectedCountry.collectAsState()
    val searchResultsState = viewModel.searchResults.collectAsState()
    val searchResults by searchResultsState
    val hasMore by viewModel.searchHasMore.collectAsState()
    val isLoadingMoreState = viewModel.searchLoading.collectAsState()
    val isLoadingMore by isLoadingMoreState
    val totalResultsState = viewModel.searchTotal.collectAsState()
    val searchFacetCities by viewModel.searchFacetCities.collectAsState()
    val searchFacetCategories by viewModel.searchFacetCategories.collectAsState()

    var citySheetVisible by remember { mutableStateOf(false) }
    var categorySheetVisible by remember { mutableStateOf(false) }
    var cityQuery by remember { mutableStateOf("") }
    var categoryQuery by remember { mutableStateOf("") }
    // Coming back with a city chosen, the search's facets stand in until the city's list is fetched.
    var categoriesForCity by remember { mutableStateOf(if (saved?.city != null) searchFacetCategories else emptyList()) }
    // Each filter lives in its own `MutableState` object, so helpers given the object read and
    // write the same value the screen renders.
    val queryState = remember { mutableStateOf(saved?.query ?: "") }
    // The radius is kept as text and starts at "5".
    val radiusKmState = remember { mutableStateOf("5") }
    // The saved category slug is looked up in the facets first and then in the full list, so when
    // both hold it the facet entry wins. For example, with "cafe" in both lists the facet object
    // is chosen. An unknown slug gives null, meaning no category.
    val selectedCategoryState = remember { mutableStateOf(saved?.category?.let { slug -> (searchFacetCategories + categories).firstOrNull { it.category_slug == slug } }) }
    var selectedCategory by selectedCategoryState
    // The city is restored the same way by `slug`, with facets ahead of the full city list.
    val selectedCityState = remember { mutableStateOf(saved?.city?.let { slug -> (searchFacetCities + cities).firstOrNull { it.slug == slug } }) }
    var selectedCity by selectedCityState
    val currentViewModeState = remember(ViewModeState)
    val currentViewMode by currentViewModeState
    val selectedMarkerPlaceState = remember { mutableStateOf<PlaceDto?>(null) }
    var selectedMarkerPlace by selectedMarkerPlaceState
    val showFiltersState = remember(ShowFilterSheetState)
    var showFilters by showFiltersState
    val showListSheetState = remember(ShowListSheetState)
    var showListSheet by showListSheetState
    // True only when a saved map search had params. The map fetch effect does nothing while this
    // is false.
    val hasSubmittedSearch = remember { mutableStateOf(savedMap?.params != null) }
    val mapExpandedState = remember(MapExpandedState)
    // This is the last location used for a distance search, restored from the saved search. The
    // last searched radius starts as null.
    val lastKnownLocationState = remember { mutableStateOf(saved?.location) }
    val lastSearchedRadiusKmState = remember { mutableStateOf<Double?>(null) }
    // The permission callback sets this flag and the effect keyed on it consumes it.
    var pendingDistanceSearchAfterPermission by remember { mutableStateOf(false) }
    // Map paging restarts from the saved snapshot or from the defaults: page 1, total 0, one page
    // and no results.
    val currentPageState = remember { mutableIntStateOf(savedMap?.page ?: 1) }
    var currentPage by currentPageState
    val totalCountState = remember { mutableIntStateOf(savedMap?.total ?: 0) }
    var totalCount by totalCountState
    val totalPagesState = remember { mutableIntStateOf(savedMap?.totalPages ?: 1) }
    var totalPages by totalPagesState
    val currentResultsState = remember { mutableStateOf(savedMap?.results ?: emptyList()) }
    var currentResults by currentResultsState
    // True only while a map page request is running.
    var isLoadingPage by remember { mutableStateOf(false) }
    // This is one of the two keys of the map fetch effect, so assigning new params starts a new
    // request.
    val lastSearchParamsState = remember { mutableStateOf(savedMap?.params) }
    val lastSearchParams by lastSearchParamsState
    // The filter lists follow the query of the last search, not the text being typed.
    val searchedQuery = lastSearchParams?.query.orEmpty()

    // `stringResource` is composable, so the labels are read here. The `remember` below has no
    // keys and keeps the labels from its first composition.
    val sortDefaultLabel = stringResource(R.string.sort_default)
    val sortNewestLabel = stringResource(R.string.sort_newest)
    val sortOldestLabel = stringResource(R.string.sort_oldest)
    val sortNameAscLabel = stringResource(R.string.sort_name_asc)
    val sortNameDescLabel = stringResource(R.string.sort_name_desc)
    val sortRatingDescLabel = stringResource(R.string.sort_rating_desc)
    val sortRatingAscLabel = stringResource(R.string.sort_rating_asc)
    val sortViewsLabel = stringResource(R.string.sort_views)
    val sortReviewsLabel = stringResource(R.string.sort_reviews)
    val sortDistanceLabel = stringResource(R.string.sort_distance)
    // Scrolling resumes at the saved item index and offset, or at the top.
    val listState = rememberLazyListState(saved?.scrollIndex ?: 0, saved?.scrollOffset ?: 0)
    val sortOptions = remember {
        listOf(
            PlaceSortOption("default", sortDefaultLabel),
            PlaceSortOption("new", sortNewestLabel),
            PlaceSortOption("old", sortOldestLabel),
            PlaceSortOption("name_asc", sortNameAscLabel),
            PlaceSortOption("name_desc", sortNameDescLabel),
            PlaceSortOption("rating_desc", sortRatingDescLabel),
            PlaceSortOption("rating_asc", sortRatingAscLabel),
            PlaceSortOption("views", sortViewsLabel),
            PlaceSortOption("reviews", sortReviewsLabel),
            PlaceSortOption("distance", sortDistanceLabel)
        )
    }
    // Starts on the first option, the "default" key, or on the sort of the search come back to.
    val selectedSortState = remember { mutableStateOf(sortOptions.firstOrNull { it.key == saved?.sort } ?: sortOptions.first()) }
    val sortMenuExpandedState = remember(SortMenuExpandedState)

    // While a searched query is active, the cities are those of the search's results (its facets)
    val filteredCities = remember(searchFacetCities, cities, searchedQuery) {
        // `isBlank` also treats a whitespace-only searched query as no query, which selects the
        // full city list.
        if (searchedQuery.isBlank()) cities else searchFacetCities
    }

    // There are three cases. With a query, the search's category facets are used. Without one, the
    // fetched per-city list is used when a city is chosen, and all categories otherwise. So
    // choosing a city before any search shows only that city's categories, and the list stays
    // empty until its fetch returns.
    val filteredCategories = remember(searchFacetCategories, categories, searchedQuery, selectedCity, categoriesForCity) {
        if (searchedQuery.isBlank()) {
            if (selectedCity != null) categoriesForCity else categories
        } else {
            // The search's categories, counted within the chosen city when there is one.
            searchFacetCategories
        }
    }

    // Categories of the selected city are only fetched when no query is active
    LaunchedEffect(selectedCity?.slug, searchedQuery) {
        // The effect is keyed on slug and query, so a change cancels the running fetch. With a
        // query, or with no city, the per-city list is emptied. A failed fetch leaves the list as
        // it was.
        if (searchedQuery.isNotBlank() || selectedCity == null) {
            categoriesForCity = emptyList()
        } else {
            val response = runCatching {
                // The slug is read again here. Because the effect is keyed on it, it matches the
                // city the fetch was started for.
                withContext(Dispatchers.IO) { BackendApi.getCategoriesByCity(selectedCity?.slug) }
            }.getOrNull() ?: return@LaunchedEffect
            categoriesForCity = response.categories
        }
    }

    // A selected city that drops out of the current list is cleared. The list follows the last
    // search, so a search can clear the selection, typing cannot. Matching is by slug.
    LaunchedEffect(filteredCities, selectedCity) {
        selectedCity?.let { sel -> if (filteredCities.none { it.slug == sel.slug }) selectedCity = null }
    }

    // The same rule applies to the category, matched by `category_slug`. `filteredCategories`
    // depends on the selected city, so changing the city can clear the category through this
    // effect.
    LaunchedEffect(filteredCategories, selectedCategory) {
        selectedCategory?.let { sel -> if (filteredCategories.none { it.category_slug == sel.category_slug }) selectedCategory = null }
    }

    val isFetchingLocationState = remember(IsLocationLoadingState)
    var isFetchingLocation by isFetchingLocationState
    // Shown when the location permission is refused, offering the app's settings page.
    var showLocationSettingsDialog by remember { mutableStateOf(false) }

    // Opens the system details page of this app, addressed by a `package:` URI of its own package
    // name, and then closes the dialog.
    val openAppSettings = {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", context.packageName, null)
        }
        context.startActivity(intent)
        showLocationSettingsDialog = false
    }

    // A grant only raises the pending flag. `fetchLastLocationAndSearch` is declared further down
    // and itself calls this launcher, so the retry is handed over through the effect keyed on the
    // flag. A refusal shows the settings dialog instead.
    val locationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            pendingDistanceSearchAfterPermission = true
        } else {
            showLocationSettingsDialog = true
        }
    }

    // Without fine-location permission it only asks for it, and the search happens later through
    // the grant path. With permission it marks the location as loading and asks the fused provider
    // for its cached last location.
    val fetchLastLocationAndSearch = {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationPermissionLauncher.launch(android.Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            isFetchingLocation = true
            val client = LocationServices.getFusedLocationProviderClient(context)
            // A location found runs the distance search; lastLocation reporting null (no fix
            // cached) shows a toast, as does a failed lookup, and neither searches.
            client.lastLocation
                .addOnSuccessListener(LocationFetchCallback(lastKnownLocationState, context, lastSearchedRadiusKmState, radiusKmState,
                    selectedSortState, sortOptions, isFetchingLocationState, hasSubmittedSearch, currentPageState,
                    lastSearchParamsState, queryState, selectedCategoryState, selectedCityState, viewModel, selectedCountryState))
                .addOnFailureListener {
                    // A failed lookup shows an error toast and clears the loading mark, so no
                    // search runs.
                    MeltetraToastController.show(context.getString(R.string.search_location_error), ToastType.ERROR)
                    isFetchingLocation = false
                }
        }
    }

    LaunchedEffect(pendingDistanceSearchAfterPermission) {
        if (pendingDistanceSearchAfterPermission) {
            // The flag is reset before fetching. If it were not, a later grant would write true
            // over true, the key would not change, and the effect would not run again.
            pendingDistanceSearchAfterPermission = false
            fetchLastLocationAndSearch()
        }
    }

    // Loads the next page of results when the end of the list is reached
    LaunchedEffect(listState) {
        // Emits the index of the last visible item, and only when that index changes. Loading
        // starts in list mode once that index is within three of the end: with 20 results, index
        // 17 triggers it because 17 ≥ 20 − 3. The `hasMore` and `isLoadingMore` checks stop
        // repeated or needless calls. The effect is keyed on `listState` alone, so it lives as
        // long as the screen and reads the current state values on each emission.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .distinctUntilChanged()
            .collect { lastIndex ->
                if (currentViewMode == SearchViewMode.List && lastIndex != null &&
                    lastIndex >= searchResults.size - 3 && hasMore && !isLoadingMore
                ) {
                    viewModel.loadMoreSearch()
                }
            }
    }

    // Separate load for map results
    LaunchedEffect(currentPage, lastSearchParams) {
        // Keyed on page and params, so changing either cancels a running request and fetches
        // again, but only once a search has been submitted.
        if (!hasSubmittedSearch.value) return@LaunchedEffect
        // The loading mark is set before the params check. A null params value returns inside the
        // `try`, so the `finally` still clears the mark.
        isLoadingPage = true
        try {
            val params = lastSearchParams ?: return@LaunchedEffect
            val response = withContext(Dispatchers.IO) {
                // Asks for 20 places per page in the simple form, together with the sort, the
                // coordinates of a distance search and the current user's id when someone is
                // signed in.
                val req = com.meltetra.app.data.api.SearchMapRequestParams(
                    city = params.city,
                    businessType = params.category,
                    countryCode = params.country,
                    searchQuery = params.query,
                    perPage = 20,
                    page = currentPage,
                    simple = true,
                    sort = params.sort,
                    latitude = params.lat,
                    longitude = params.lng,
                    userId = currentUser?.id
                )
                BackendApi.searchMap(req)
            }
            currentResults = response.data
            // When the response has no total, the size of this page stands in for it.
            val total = response.total ?: response.data.size
            totalCount = total
            // The page count uses the same 20 per page and never goes below 1. For example, 45
            // results give ceil(2.25) = 3 pages, and 0 results give 0, which is raised to 1.
            totalPages = ceil(total / 20.0).toInt().coerceAtLeast(1)
        } catch (e: Exception) {
            // An exception is printed, and the previous results, total and page count stay as they
            // were.
            e.printStackTrace()
        } finally {
            isLoadingPage = false
        }
    }

    // Leaving the screen (e.g. for a place opened from it) keeps the search and the map page.
    DisposableEffect(Unit) {
        // Keyed on `Unit`, so it is set up once when the screen enters composition and disposed
        // only when it leaves.
        SearchScreenSaveStateDisposable(
            viewModel, listState, currentResultsState, currentPageState, totalCountState, totalPagesState, lastSearchParamsState,
            searchResultsState, totalResultsState, selectedSortState, queryState, selectedCategoryState, selectedCityState,
            selectedCountryState, lastKnownLocationState
        )
    }

    // The header's back action pops the navigation stack; the body sits in a column layout with 15
    // dp side and bottom padding.
    Scaffold(
        topBar = {
            MeltetraHeader(
                navController,
                title = stringResource(R.string.search_title),
                subtitle = stringResource(R.string.search_subtitle),
                showBack = true,
                isHome = false,
                onBack = { navController.popBackStack() })
        },
        containerColor = MeltetraColors.LightGray2
    ) { padding ->
        MeltetraColumnLayout(
            padding = padding,
            applyTopScrim = false,
            top = 0.dp,
            spacedBy = 15.dp,
            horizontalPadding = 15.dp,
            bottom = 15.dp
        ) {
            SearchScreenBody(
                mapExpandedState, hasSubmittedSearch, currentViewModeState, isFetchingLocationState, listState, queryState,
                showFiltersState, selectedSortState, fetchLastLocationAndSearch, lastKnownLocationState, lastSearchedRadiusKmState,
                currentPageState, lastSearchParamsState, selectedCategoryState, selectedCityState, viewModel, selectedCountryState,
                totalCountState, totalPagesState, totalResultsState, searchResultsState, sortMenuExpandedState, sortOptions, scope,
                navController, isLoadingMoreState, currentResultsState, mapViewModel, selectedMarkerPlaceState, showListSheetState
            ).invoke(this)
        }
    }

    if (showLocationSettingsDialog) {
        // Confirming opens the app settings and also closes the dialog; dismissing or cancelling
        // only closes it.
        AlertDialog(
            onDismissRequest = { showLocationSettingsDialog = false },
            confirmButton = {
                TextButton(onClick = openAppSettings) { Text(stringResource(R.string.search_settings_button)) }
            },
            dismissButton = {
                TextButton(onClick = { showLocationSettingsDialog = false }) { Text(stringResource(R.string.search_cancel_button)) }
            },
            title = { Text(stringResource(R.string.search_permission_title)) },
            text = { Text(stringResource(R.string.search_permission_message)) }
        )
    }

    // Filters sheet
    if (showFilters) {
        ModalBottomSheet(onDismissRequest = { showFilters = false }) {
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .navigationBarsPadding()
            ) {
                Text(stringResource(R.string.search_filter_title), style = MaterialTheme.typography.titleLarge)
                Spacer(Modifier.height(16.dp))

                // City
                Text(stringResource(R.string.search_filter_city), style = MaterialTheme.typography.labelMedium)
                // Opens the city selection sheet on top of the filters sheet, and the button shows
                // the current city through `CityFilterLabel`.
                OutlinedButton(
                    onClick = { citySheetVisible = true },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    with(CityFilterLabel(selectedCityState)) { invoke() }
                }

                Spacer(Modifier.height(16.dp))

                // Category
                Text(stringResource(R.string.search_filter_category), style = MaterialTheme.typography.labelMedium)
                // Opens the category selection sheet, and the button shows the current category.
                OutlinedButton(
                    onClick = { categorySheetVisible = true },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    with(CategoryFilterLabel(selectedCategoryState)) { invoke() }
                }

                Spacer(Modifier.height(24.dp))
                Button(
                    onClick = ApplyFiltersAndSearch(showFiltersState, selectedSortState, fetchLastLocationAndSearch, lastKnownLocationState,
                        lastSearchedRadiusKmState, hasSubmittedSearch, currentPageState, lastSearchParamsState, queryState,
                        selectedCategoryState, selectedCityState, viewModel, selectedCountryState),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(stringResource(R.string.search_filter_show_results))
                }
            }
        }
    }

    // City / category selection sheets
    if (citySheetVisible) {
        // Cities are narrowed by a case-insensitive substring of their name, so "par" keeps
        // "Paris". Picking a city also clears the category, because the category list depends on
        // the city. `cityQuery` is kept outside the sheet and is not reset on close, so the typed
        // text is still there on reopening.
        SearchSelectionSheet(
            titleResId = R.string.search_selection_title_cities,
            query = cityQuery,
            onQueryChange = { cityQuery = it },
            items = filteredCities.filter { it.city.contains(cityQuery, ignoreCase = true) },
            onDismiss = { citySheetVisible = false },
            onSelect = {
                selectedCity = it
                selectedCategory = null
                citySheetVisible = false
            },
            onClear = {
                selectedCity = null
                selectedCategory = null
            },
            labelProvider = { it.city },
            countProvider = { it.total_places.toString() }
        )
    }

    if (categorySheetVisible) {
        // A category whose `business_type` is null is matched as an empty string, which contains
        // only the empty query. Such rows therefore show only while the search field is empty,
        // with a blank label. The count is the category total in the app's format string. Picking
        // a category leaves the city as it is.
        SearchSelectionSheet(
            titleResId = R.string.search_selection_title_categories,
            query = categoryQuery,
            onQueryChange = { categoryQuery = it },
            items = filteredCategories.filter {
                (it.business_type ?: "").contains(categoryQuery, ignoreCase = true)
            },
            onDismiss = { categorySheetVisible = false },
            onSelect = {
                selectedCategory = it
                categorySheetVisible = false
            },
            onClear = { selectedCategory = null },
            labelProvider = { it.business_type ?: "" },
            countProvider = { context.getString(R.string.search_selection_count_format, it.total) }
        )
    }

    // Marker bottom sheet
    selectedMarkerPlace?.let { place ->
        ModalBottomSheet(onDismissRequest = { selectedMarkerPlace = null }) {
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // An image card appears only when the place has a non-blank image URL, cropped to
                // 180 dp high with a crossfade.
                place.business_image?.takeIf { it.isNotBlank() }?.let { img ->
                    Card {
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current).data(img).crossfade(true).build(),
                            contentDescription = place.name,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxWidth().height(180.dp).clip(RoundedCornerShape(12.dp))
                        )
                    }
                }
                Text(place.name, style = MaterialTheme.typography.titleLarge)
                Text(place.formatted_address ?: "", style = MaterialTheme.typography.bodyMedium)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Opens the place details route with the place id appended as a path segment.
                    Button(onClick = { navController.navigate("${AppDestination.PlaceDetails.route}/${place.id}") },
                        modifier = Modifier.weight(1f)) { Text(stringResource(R.string.search_marker_detail)) }
                    // With both coordinates, a `geo:` URI is opened that centres on and queries
                    // those coordinates. Without them, the encoded address is used as a
                    // `geo:0,0?q=` query. With neither, the press does nothing.
                    Button(onClick = {
                        val lat = place.latitude; val lng = place.longitude
                        if (lat != null && lng != null) context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=$lat,$lng")))
                        else if (!place.formatted_address.isNullOrBlank())
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=${Uri.encode(place.formatted_address)}")))
                    }, modifier = Modifier.weight(1f)) { Text(stringResource(R.string.search_marker_directions)) }
                }
            }
        }
    }

    // The places of the map page as a list over the map; a row selects its place and opens its
    // sheet.
    if (showListSheet) {
        // The selected place id is collected only while the list sheet is shown, to mark its row.
        val selectedPlaceId by mapViewModel.selectedPlaceId.collectAsState()
        ModalBottomSheet(onDismissRequest = { showListSheet = false }) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).navigationBarsPadding(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                contentPadding = PaddingValues(bottom = 20.dp)
            ) {
                items(
                    count = currentResults.size,
                    key = ListViewSheetItemKey(ListViewSheetKey, currentResults),
                    contentType = ListViewSheetItemType(currentResults),
                ) { index ->
                    ListViewSheetItem(currentResults, selectedPlaceId,
                        SearchScreenMarkerSelectAction(mapViewModel, selectedMarkerPlaceState, showListSheetState)).invoke(this, index)
                }
            }
        }
    }
}

/**
 * Shows a generic pick list in a fully expanded bottom sheet. The caller owns the query and
 * filters `items` itself, so typing here only reports text through `onQueryChange`. Label and
 * count text come from the two provider lambdas. Selecting a row only calls `onSelect`, and
 * closing the sheet is left to that callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun <T> SearchSelectionSheet(
    @StringRes titleResId: Int,
    query: String,
    onQueryChange: (String) -> Unit,
    items: List<T>,
    onDismiss: () -> Unit,
    onSelect: (T) -> Unit,
    onClear: () -> Unit,
    labelProvider: (T) -> String,
    countProvider: (T) -> String
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = MaterialTheme.colorScheme.surface
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 15.dp, bottom = 15.dp)
                .navigationBarsPadding()
        ) {
            // A small rounded bar is drawn at the top as a handle, in the surface's content colour
            // at 20% opacity.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .width(40.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f))
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(titleResId),
                modifier = Modifier.padding(horizontal = 20.dp),
                style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold)
            )
            Spacer(Modifier.height(14.dp))

            Card(
                elevation = CardDefaults.cardElevation(defaultElevation = 3.dp),
                shape = RoundedCornerShape(18.dp),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)
            ) {
                // The placeholder reuses the sheet title, and the field is single-line.
                TextField(
                    value = query,
                    onValueChange = onQueryChange,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(titleResId)) },
                    singleLine = true
                )
            }

            Spacer(Modifier.height(16.dp))

            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                contentPadding = PaddingValues(bottom = 20.dp)
            ) {
                // Clear ("All") is always the first row. It runs onClear and then onDismiss, so the
                // sheet closes after clearing.
                item {
                    SelectionSurfaceItem(onClear, onDismiss).invoke(this)
                }
                // Rows are keyed by position. Each row puts the label at the start and the count
                // at the end, and a tap anywhere on it selects the item.
                items(items) { item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(item) }
                            .padding(vertical = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(labelProvider(item))
                        Text(countProvider(item))
                    }
                }
            }
        }
    }
}

/**
 * A stateless search header: the query text and every action belong to the caller. The search
 * button only calls `onSearch`, and the text field sets no keyboard action of its own.
 */
@Composable
fun PremiumSearchHeader(
    query: String,
    onQueryChange: (String) -> Unit,
    onSearch: () -> Unit,
    onFilter: () -> Unit,
    onMap: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
        tonalElevation = 2.dp
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {

                // Search bar
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(50.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.85f))
                            .padding(horizontal = 14.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The decoration box receives the current query along with the inner text
                        // field, so its content can depend on whether anything has been typed.
                        BasicTextField(
                            value = query,
                            onValueChange = onQueryChange,
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface),
                            singleLine = true,
                            decorationBox = { innerTextField -> PremiumSearchHeaderContent(query, innerTextField) }
                        )
                    }

                    Spacer(Modifier.width(10.dp))

                    IconButton(
                        onClick = onSearch,
                        modifier = Modifier
                            .size(50.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(MaterialTheme.colorScheme.primary)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onPrimary
                        )
                    }
                }

                // Filter + map action row
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Both action buttons share the row equally through weight 1; this one only
                    // calls `onFilter`.
                    FilledTonalButton(
                        onClick = onFilter,
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(14.dp)
                    ) {
                        Text(stringResource(R.string.search_header_filter))
                    }

                    // Switches between the list and the map on each press.
                    OutlinedButton(
                        onClick = onMap,
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(14.dp)
                    ) {
                        Text(stringResource(R.string.search_header_map))
                    }
                }
            }
        }


}
