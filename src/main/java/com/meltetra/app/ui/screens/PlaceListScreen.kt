/*
 * Shows one list type of places as a scrolling list that loads 20 items per page and grows as the
 * user scrolls. The places, page, scroll position, total and sort key start from the view model's
 * per-list-type caches and are written back when the screen leaves, so coming back restores the
 * list without refetching page 1. Changing the page, sort, country or location restarts the load
 * effect, which fetches on the IO dispatcher and appends results without duplicates. Choosing
 * distance sort first checks the fine location permission and passes the last known location to
 * PlaceListLocationCallback. A scroll observer raises the page number near the end of the list,
 * which starts the next load.
 */
package com.meltetra.app.ui.screens

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.google.android.gms.location.LocationServices
import com.meltetra.app.R
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraHeader
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ToastType
import com.meltetra.app.util.MeltetraColumnLayout
import com.meltetra.app.util.HighlightResponse
import com.meltetra.app.util.InterstitialAdManager
import com.meltetra.app.util.PlaceListType
import com.meltetra.app.util.PlaceSortOption
import com.meltetra.app.util.RewardedAdManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

@Composable
fun PlaceListScreen(
    listType: PlaceListType,
    viewModel: AppStateViewModel,
    navController: NavController
) {
    val selectedCountry by viewModel.selectedCountry.collectAsState()
    // The State object itself is kept, not only its value, so PlaceListHighlightFetcher reads the
    // user at the moment it runs.
    val currentUserState = viewModel.currentUser.collectAsState()
    val currentUser by currentUserState
    // State caching
    val cachedPlaces    by viewModel.listStatePlaces.collectAsState()
    val cachedPage      by viewModel.listStatePage.collectAsState()
    val cachedScrollIdx  by viewModel.listStateScrollIndex.collectAsState()
    val cachedScrollOff  by viewModel.listStateScrollOffset.collectAsState()
    val cachedTotal     by viewModel.listStateTotal.collectAsState()
    val cachedSort      by viewModel.listStateSort.collectAsState()
    // The cached index and offset only seed the state on first composition, because
    // rememberLazyListState keeps its own position after that.
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex  = cachedScrollIdx[listType] ?: 0,
        initialFirstVisibleItemScrollOffset = cachedScrollOff[listType] ?: 0
    )
    // The page and the place list are seeded from the caches for this list type, with page 1 and
    // an empty list when nothing is cached.
    val page = remember { mutableStateOf(cachedPage[listType] ?: 1) }
    val combined = remember { mutableStateOf(cachedPlaces[listType] ?: emptyList()) }
    val loading = remember { mutableStateOf(false) }

    val titleRes = when (listType) {
        PlaceListType.Popular      -> R.string.place_list_title_popular
        PlaceListType.Latest       -> R.string.place_list_title_latest
        PlaceListType.MostViewed   -> R.string.place_list_title_most_viewed
        PlaceListType.Favorites    -> R.string.place_list_title_favorites
    }

    val totalResults = remember(listType) { mutableStateOf(cachedTotal[listType] ?: 0) }
    // Pages are the cached total divided by 20 and rounded up, never below 1. A cached 45 gives 3,
    // and a cached 0 gives 0, which is raised to 1.
    val maxPages = remember(listType) { mutableStateOf(cachedTotal[listType]?.let { Math.ceil(it / 20.0).toInt().coerceAtLeast(1) } ?: 1) }

    val sortDefaultLabel  = stringResource(R.string.sort_default)
    val sortNewestLabel   = stringResource(R.string.sort_newest)
    val sortTrendLabel    = stringResource(R.string.sort_trend)
    val sortReviewsLabel  = stringResource(R.string.sort_reviews)
    val sortDistanceLabel = stringResource(R.string.sort_distance)
    // Remembered once, so the labels are those of the first composition. The keys are what the
    // cache stores and what the load effect compares against "distance".
    val sortOptions = remember {
        listOf(
            PlaceSortOption("default",  sortDefaultLabel),
            PlaceSortOption("new",      sortNewestLabel),
            PlaceSortOption("views",    sortTrendLabel),
            PlaceSortOption("reviews",  sortReviewsLabel),
            PlaceSortOption("distance", sortDistanceLabel)
        )
    }
    val infoRes = when (listType) {
        PlaceListType.Popular      -> R.string.place_list_info_popular
        PlaceListType.Latest       -> R.string.place_list_info_latest
        PlaceListType.MostViewed,
        PlaceListType.Favorites    -> R.string.place_list_info_most_viewed_favorites
    }
    // Restores the cached sort key for this list type. An unknown or missing key falls back to the
    // first option, "default".
    val selectedSort = remember(listType) {
        mutableStateOf(
            sortOptions.firstOrNull { it.key == cachedSort[listType] } ?: sortOptions.first()
        )
    }
    val sortMenuExpanded = remember { mutableStateOf(false) }
    val currentLocation = remember { mutableStateOf<Pair<Double,Double>?>(null) }
    val pendingDistanceSort = remember { mutableStateOf(false) }
    val isSortChanging = remember { mutableStateOf(false) }
    val adContext = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val distanceLoading = remember { mutableStateOf(false) }
    val showSettingsDialog = remember { mutableStateOf(false) }
    val openAppSettings = {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", adContext.packageName, null)
        }
        adContext.startActivity(intent)
        showSettingsDialog.value = false
    }
    // A grant only sets pendingDistanceSort, and the effect watching that flag calls
    // requestLocation again, now with permission. A denial opens the settings dialog.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) pendingDistanceSort.value = true
        else showSettingsDialog.value = true
    }
    // Without permission this only launches the request. With permission it marks distanceLoading
    // and hands the last known location to the callback along with the states it may change. A
    // failure shows an error toast and clears distanceLoading.
    val requestLocation = {
        if (ContextCompat.checkSelfPermission(
                adContext, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            distanceLoading.value = true
            LocationServices.getFusedLocationProviderClient(adContext)
                .lastLocation
                .addOnSuccessListener { location ->
                    PlaceListLocationCallback(currentLocation, adContext, isSortChanging, page, combined, viewModel, listType, distanceLoading)(location)
                }
                .addOnFailureListener {
                    MeltetraToastController.show(adContext.getString(R.string.toast_location_error), ToastType.ERROR)
                    distanceLoading.value = false
                }
        }
    }
    val activity = adContext as Activity
    val interstitialManager = remember { InterstitialAdManager() }
    val rewardedManager = remember { RewardedAdManager() }
    // Both ad managers are loaded once, when the screen enters composition.
    LaunchedEffect(Unit) {
        interstitialManager.load(activity)
        rewardedManager.load(activity)
    }
    // Favorites reload whenever the user id changes. A null user skips loading.
    LaunchedEffect(currentUser?.id) {
        currentUser?.let { viewModel.loadUserFavorites(it.id) }
    }
    // Saving happens on dispose, keyed by listType, so the next entry to this list type starts
    // from these values.
    DisposableEffect(listType) {
        onDispose {
            viewModel.setListStatePlaces(listType, combined.value)
            viewModel.setListStatePage(listType, page.value)
            viewModel.setListStateScrollPosition(listType, listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset)
            viewModel.setListStateTotal(listType, totalResults.value)
            viewModel.setListStateSort(listType, selectedSort.value.key)
        }
    }
    // Without a cached sort, this sets the fixed sort for this list type.
    LaunchedEffect(listType) {
        // A cached sort wins, so a sort the user picked earlier is not replaced by the list type's
        // fixed default.
        if (cachedSort[listType] != null) return@LaunchedEffect
        val sortKey = when (listType) {
            PlaceListType.Latest     -> "new"
            PlaceListType.MostViewed -> "views"
            else                     -> "default"
        }
        selectedSort.value = sortOptions.first { o -> o.key == sortKey }
    }

    LaunchedEffect(pendingDistanceSort.value) {
        // The flag is reset before the call so that each grant triggers only one location request.
        if (pendingDistanceSort.value) { pendingDistanceSort.value = false; requestLocation() }
    }
    val currentCountryCode = selectedCountry?.code
    // Counters are reset only when no places are cached. A restored list keeps its page and
    // totals.
    LaunchedEffect(currentCountryCode, listType) {
        if (combined.value.isEmpty()) {
            page.value = 1
            totalResults.value = 0
            maxPages.value = 1
        }
    }
    // Any key change cancels a running fetch and starts a new one. A non-empty list on page 1 is
    // treated as restored from cache and not refetched, unless isSortChanging asks for a fresh
    // first page.
    LaunchedEffect(currentCountryCode, listType, page.value, selectedSort.value.key, currentLocation.value, isSortChanging.value) {
        val countryCode = selectedCountry?.code ?: return@LaunchedEffect
        if (combined.value.isNotEmpty() && page.value == 1 && !isSortChanging.value) {
            return@LaunchedEffect
        }
        loading.value = true
        val perPage = 20

        // Location is sent only for the distance sort, so other sorts are not tied to a stale
        // position.
        val location = if (selectedSort.value.key == "distance") currentLocation.value else null

        // A failed load stops loading and keeps the list as it is.
        val result: HighlightResponse = try {
            withContext(Dispatchers.IO) {
                PlaceListHighlightFetcher(listType, countryCode, perPage, page, selectedSort, location, currentUserState)()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            loading.value = false
            return@LaunchedEffect
        }

        // New places whose id is already in the list are dropped, then the list is capped at 1000.
        // With 20 places and a result of 20 that has 2 repeats, the list becomes 38.
        combined.value = (combined.value + result.places.filter { r -> combined.value.none { c -> c.id == r.id } }).take(1000)
        // Without a server total the list size is used, and either value is capped at 1000. A
        // total of 1000 gives 50 pages, and 41 gives 3.
        val total = minOf(1000, result.total ?: combined.value.size)
        totalResults.value = total
        maxPages.value = Math.ceil(total / perPage.toDouble()).toInt().coerceAtLeast(1)
        loading.value = false
        // Clearing isSortChanging after the first page of a new sort lets the cache-skip check and
        // the scroll paging work again.
        if (page.value == 1) isSortChanging.value = false
    }
    Scaffold(
        topBar = { MeltetraHeader(navController, stringResource(titleRes), stringResource(R.string.place_list_subtitle), onBack = { navController.popBackStack() }) },
        containerColor = MeltetraColors.LightGray2
    ) { padding ->
        MeltetraColumnLayout( padding = padding, spacedBy = 15.dp, top = 15.dp, bottom = 15.dp ) {
            // The mutable states are passed as they are, so the content can change the page, sort,
            // list and loading state that the effects above watch.
            PlaceListColumnContent(
                infoTextRes = infoRes,
                totalResults = totalResults,
                sortExpanded = sortMenuExpanded,
                selectedSort = selectedSort,
                sortOptions = sortOptions,
                pendingDistanceSort = pendingDistanceSort,
                isSortChanging = isSortChanging,
                pageState = page,
                placesState = combined,
                lastLocation = currentLocation,
                viewModel = viewModel,
                listType = listType,
                scope = coroutineScope,
                listState = listState,
                loadingState = loading,
                totalPages = maxPages,
                rewardedAdManager = rewardedManager,
                activity = activity,
                interstitialAdManager = interstitialManager,
                navController = navController
            )(this)
        }
    }
    // Load the next page when the list is scrolled near its end
    LaunchedEffect(listState, combined.value.size, maxPages.value) {
        // The collector restarts when the list size or page count changes, so it reads fresh
        // bounds. Setting loading here blocks a second increment before the load effect starts.
        // With 40 items, a first visible index of 34 or more requests the next page.
        snapshotFlow { listState.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collect { firstIdx ->
                if (loading.value || page.value >= maxPages.value || combined.value.isEmpty()) return@collect
                if (firstIdx >= combined.value.size - 6 && !isSortChanging.value) {
                    loading.value = true
                    page.value += 1
                }
            }
    }
    // The dialog appears after a denied location request and offers to open the app's system
    // settings page.
    if (showSettingsDialog.value) {
        AlertDialog(
            onDismissRequest = { showSettingsDialog.value = false },
            title = { Text(stringResource(R.string.permission_dialog_title)) },
            text  = { Text(stringResource(R.string.permission_dialog_message)) },
            confirmButton = { TextButton(onClick = openAppSettings) { Text(stringResource(R.string.permission_dialog_positive)) } },
            dismissButton = { TextButton(onClick = { showSettingsDialog.value = false }) { Text(stringResource(R.string.permission_dialog_negative)) } }
        )
    }
}
