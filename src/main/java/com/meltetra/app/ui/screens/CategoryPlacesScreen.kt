/*
 * Shows a paged list of places for one category, optionally narrowed to a city, with a choice of
 * sort orders that includes sorting by distance. The list, page, total, sort and scroll position
 * are keyed by category and city, read once from maps in the view model and written back to them
 * when the screen leaves composition, so returning restores the list where it was. A
 * LaunchedEffect loads a page whenever the page, sort, location or sort-transition flag changes,
 * and a scroll watcher raises the page as the first visible row nears the end of the loaded list.
 * Distance sorting first obtains a location, asking for permission if needed, then clears the list
 * and flags a transition so page 1 is fetched again.
 */
package com.meltetra.app.ui.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.content.pm.PackageManager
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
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
import com.meltetra.app.util.InterstitialAdManager
import com.meltetra.app.util.PlaceSortOption
import com.meltetra.app.util.RewardedAdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext
import kotlin.math.ceil
import kotlin.math.max

/**
 * Serves as the request's perPage, the divisor for totalPages and, halved to 10, the prefetch
 * distance from the end of the list.
 */
private const val CATEGORY_PLACE_PAGE_SIZE = 20

@Composable
fun CategoryPlacesScreen(
    categorySlug: String,
    categoryName: String?,
    categoryTotal: Int?,
    citySlug: String?,
    navController: NavController,
    viewModel: AppStateViewModel
) {
    val currentUser by viewModel.currentUser.collectAsState()
    // Example: categorySlug "food" with no city gives "food|all", so the same category with and
    // without a city keeps separate saved state.
    val stateKey = remember(categorySlug, citySlug) { "$categorySlug|${citySlug ?: "all"}" }
    val savedPlaces by viewModel.categoryStatePlaces.collectAsState()
    val savedPages by viewModel.categoryStatePage.collectAsState()
    val savedScrollIndex by viewModel.categoryStateScrollIndex.collectAsState()
    val savedScrollOffset by viewModel.categoryStateScrollOffset.collectAsState()
    val savedTotals by viewModel.categoryStateTotal.collectAsState()
    val savedSorts by viewModel.categoryStateSort.collectAsState()
    // remember has no keys here, so the saved map is read only on first composition; later changes
    // to the view model maps do not overwrite this state.
    val placesState = remember {
        val saved = savedPlaces[stateKey]
        mutableStateOf(saved ?: emptyList())
    }
    var places by placesState
    val pageState = remember { 
        mutableStateOf(savedPages[stateKey] ?: 1)
    }
    var page by pageState
    val totalState = remember {
        // A saved total wins over the categoryTotal argument, and 0 is used when neither is
        // present.
        val saved = savedTotals[stateKey] ?: categoryTotal
        mutableStateOf(saved ?: 0)
    }
    var total by totalState
    val lazyListState = rememberLazyListState(
        initialFirstVisibleItemIndex = savedScrollIndex[stateKey] ?: 0,
        initialFirstVisibleItemScrollOffset = savedScrollOffset[stateKey] ?: 0
    )
    val isLoadingMoreState = remember { mutableStateOf(false) }
    var isLoadingMore by isLoadingMoreState
    // Example: a total of 45 gives ceil(2.25) = 3 pages; a total of 0 gives 0, raised to 1 by
    // coerceAtLeast.
    val totalPagesState = remember { mutableStateOf(ceil(total.toDouble() / CATEGORY_PLACE_PAGE_SIZE).toInt().coerceAtLeast(1)) }
    var totalPages by totalPagesState
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val sortDefaultLabel = stringResource(R.string.sort_default)
    val sortNewestLabel = stringResource(R.string.sort_newest)
    val sortTrendLabel = stringResource(R.string.sort_trend)
    val sortReviewsLabel = stringResource(R.string.sort_reviews)
    val sortDistanceLabel = stringResource(R.string.sort_distance)
    val sortOptions = remember {
        listOf(
            PlaceSortOption("default", sortDefaultLabel),
            PlaceSortOption("new", sortNewestLabel),
            PlaceSortOption("views", sortTrendLabel),
            PlaceSortOption("reviews", sortReviewsLabel),
            PlaceSortOption("distance", sortDistanceLabel)
        )
    }
    // A saved key that matches no option, or no saved key at all, falls back to the first option,
    // "default".
    val selectedSortState = remember {
        val savedSortKey = savedSorts[stateKey]
        val initial = sortOptions.firstOrNull { it.key == savedSortKey } ?: sortOptions.first()
        mutableStateOf(initial)
    }
    var selectedSort by selectedSortState

    val isSortMenuOpenState = remember { mutableStateOf(false) }
    // Holds latitude then longitude, and stays null until a location fetch succeeds.
    val currentLocationState = remember { mutableStateOf<Pair<Double, Double>?>(null) }
    var currentLocation by currentLocationState
    val pendingSortByDistanceState = remember { mutableStateOf(false) }
    var pendingSortByDistance by pendingSortByDistanceState
    var isFetchingLocation by remember { mutableStateOf(false) }
    val isSortTransitioningState = remember { mutableStateOf(false) }
    var isSortTransitioning by isSortTransitioningState
    var showSettingsDialog by remember { mutableStateOf(false) }

    // A denial offers the app settings. A grant re-enters fetchLocation through the effect on
    // pendingSortByDistance.
    val locationPermission = rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) pendingSortByDistance = true else showSettingsDialog = true
    }

    // Without fine location permission this only launches the request and returns. With permission
    // it reads the fused provider's last known location; a null location just clears the fetching
    // flag and leaves the list and sort untouched.
    val fetchLocation = {
        if (ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            locationPermission.launch(android.Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            isFetchingLocation = true
            LocationServices.getFusedLocationProviderClient(context).lastLocation
                .addOnSuccessListener { location ->
                    if (location != null) {
                        val lat = location.latitude
                        val lon = location.longitude
                        currentLocation = Pair(lat, lon)
                        isSortTransitioning = true
                        // Resetting to page 1 with an empty list, together with
                        // isSortTransitioning, gets past the early return in the page loader, and
                        // the changed keys restart that effect.
                        page = 1
                        places = emptyList()
                    }
                    isFetchingLocation = false
                }
                .addOnFailureListener {
                    MeltetraToastController.show(context.getString(R.string.category_places_toast_location_error), ToastType.ERROR)
                    isFetchingLocation = false
                }
        }
    }

    // The cast throws ClassCastException if the hosting context is not an Activity.
    val activity = LocalContext.current as Activity
    val interstitialAd = remember { InterstitialAdManager() }
    val rewardedAd = remember { RewardedAdManager() }

    LaunchedEffect(Unit) {
        interstitialAd.load(activity)
        rewardedAd.load(activity)
    }

    // Favorites are reloaded whenever the user id changes; nothing is loaded while no user is
    // signed in.
    LaunchedEffect(currentUser?.id) {
        currentUser?.let { viewModel.loadUserFavorites(it.id) }
    }

    // The flag is cleared before fetchLocation runs, so each grant triggers one fetch, and a later
    // true value changes the key again and relaunches the effect.
    LaunchedEffect(pendingSortByDistance) {
        if (pendingSortByDistance) {
            pendingSortByDistance = false
            fetchLocation()
        }
    }

    // Any key change cancels a load still in progress and starts a new one. The guard skips the
    // request when page 1 is already shown, as when restored from saved state, and no sort change
    // is under way.
    LaunchedEffect(categorySlug, citySlug, page, selectedSort.key, currentLocation, isSortTransitioning) {
        if (places.isNotEmpty() && page == 1 && !isSortTransitioning) return@LaunchedEffect
        isLoadingMore = true
        // Coordinates are only sent when sorting by distance
        val location = if (selectedSort.key == "distance") currentLocation else null
        // The page request runs on the IO dispatcher; the state writes after it happen back in the
        // effect's own context.
        val result = withContext(Dispatchers.IO) {
            loadPlacesPage(
                page = page,
                categorySlug = categorySlug,
                categoryCity = citySlug,
                sort = selectedSort,
                perPage = CATEGORY_PLACE_PAGE_SIZE,
                currentUser = currentUser,
                lat = location?.first,
                lon = location?.second,
                countryCode = viewModel.selectedCountry.value?.code
            )
        }
        // Append only places that are not already in the list
        places = places + result.data.filter { place -> places.none { it.id == place.id } }
        // A null total from the result keeps the previous total, and totalPages is recomputed from
        // whichever value remains.
        total = result.total ?: total
        totalPages = ceil(total.toDouble() / CATEGORY_PLACE_PAGE_SIZE).toInt().coerceAtLeast(1)
        isLoadingMore = false
        // Clearing the flag changes one of this effect's keys, so it restarts once; with page 1
        // and a non-empty list the guard returns straight away.
        isSortTransitioning = false
    }

    // Restarting on places.size and totalPages keeps the threshold current. Example: with 40
    // places loaded the threshold is max(0, 40 - 10) = 30, so once the first visible index reaches
    // 30 and page is below totalPages, page goes from 2 to 3. The index > 0 check keeps a list at
    // its top from paging, and setting isLoadingMore here blocks further increments until the
    // loader finishes.
    LaunchedEffect(lazyListState, places.size, totalPages) {
        snapshotFlow { lazyListState.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collect { index ->
                if (index > 0 && (page < totalPages) && !isLoadingMore && (index >= (max(0, places.size - CATEGORY_PLACE_PAGE_SIZE / 2)))) {
                    isLoadingMore = true
                    page += 1
                }
            }
    }

    // Each map is replaced by a copy with this key's entry added or overwritten, leaving other
    // categories' entries alone. The delegated values are read when disposal happens, so the
    // latest list, page, total, sort and scroll position are the ones saved.
    DisposableEffect(stateKey) {
        onDispose {
            viewModel.categoryStatePlaces.value = viewModel.categoryStatePlaces.value + (stateKey to places)
            viewModel.categoryStatePage.value = viewModel.categoryStatePage.value + (stateKey to page)
            viewModel.categoryStateScrollIndex.value = viewModel.categoryStateScrollIndex.value + (stateKey to lazyListState.firstVisibleItemIndex)
            viewModel.categoryStateScrollOffset.value = viewModel.categoryStateScrollOffset.value + (stateKey to lazyListState.firstVisibleItemScrollOffset)
            viewModel.categoryStateTotal.value = viewModel.categoryStateTotal.value + (stateKey to total)
            viewModel.categoryStateSort.value = viewModel.categoryStateSort.value + (stateKey to selectedSort.key)
        }
    }

    Scaffold(
        topBar = {
            MeltetraHeader(
                navController = navController,
                title = categoryName ?: stringResource(R.string.modern_category_chip_default_category),
                subtitle = stringResource(R.string.category_places_subtitle),
                showAdd = false,
                showBack = true,
                onBack = { navController.popBackStack() }
            )
        },
        containerColor = MeltetraColors.LightGray2
    ) { innerPadding ->
        MeltetraColumnLayout(
            padding = innerPadding,
            scrollable = false,
            top = 0.dp,
            horizontalPadding = 15.dp,
            bottom = 15.dp,
            spacedBy = 15.dp
        ) {
            // The MutableState holders are passed themselves rather than their values, so the
            // content reads and writes the same state the effects here watch. Its return value is
            // then called with the column layout's receiver.
            CategoryPlacesScreenSurfaceContent(
                totalCount = totalState,
                sortExpanded = isSortMenuOpenState,
                selectedSort = selectedSortState,
                sortOptions = sortOptions,
                pendingDistanceSort = pendingSortByDistanceState,
                isSortChanging = isSortTransitioningState,
                pageState = pageState,
                placesState = placesState,
                lastLocation = currentLocationState,
                viewModel = viewModel,
                stateKey = stateKey,
                scope = scope,
                listState = lazyListState,
                loadingState = isLoadingMoreState,
                totalPages = totalPagesState,
                rewardedAdManager = rewardedAd,
                activity = activity,
                interstitialAdManager = interstitialAd,
                navController = navController
            )(this)
        }
    }

    // Shown after a permission denial; the confirm button opens this app's details page in system
    // settings through a package URI, and every way out of the dialog closes it.
    if (showSettingsDialog) {
        AlertDialog(
            onDismissRequest = { showSettingsDialog = false },
            title = { Text(stringResource(R.string.permission_dialog_title)) },
            text = { Text(stringResource(R.string.permission_dialog_message)) },
            confirmButton = {
                TextButton(onClick = {
                    context.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                    )
                    showSettingsDialog = false
                }) { Text(stringResource(R.string.permission_dialog_positive)) }
            },
            dismissButton = { TextButton(onClick = { showSettingsDialog = false }) { Text(stringResource(R.string.permission_dialog_negative)) } }
        )
    }
}
