/*
 * Shows a paged list of recent reviews for the selected country, sorted by a chosen option, and
 * loads more pages as the user scrolls. The screen keeps its state in remembered MutableState
 * holders and reads them through delegates. It passes the holders themselves to
 * RecentReviewsColumnContent, which can write to them. Three effects work together: one resets
 * paging when the country or sort changes, one fetches and merges the current page, and one raises
 * the page number when the list nears its end. A gallery dialog is drawn over the screen while
 * selectedGallery holds images and a start index.
 */
package com.meltetra.app.ui.screens

import android.app.Activity
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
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
import androidx.navigation.NavController
import com.meltetra.app.R
import com.meltetra.app.data.RecentReviewDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraHeader
import com.meltetra.app.ui.components.ReviewGalleryDialog
import com.meltetra.app.util.MeltetraColumnLayout
import com.meltetra.app.util.InterstitialAdManager
import com.meltetra.app.util.PaginationConfig
import com.meltetra.app.util.PlaceSortOption
import com.meltetra.app.util.RewardedAdManager
import kotlin.math.ceil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun RecentReviewsScreen(
    viewModel: AppStateViewModel,
    navController: NavController
) {
    val selectedCountry by viewModel.selectedCountry.collectAsState()

    // The list pieces take the state objects themselves; the screen reads them through delegates.
    val pageState = remember { mutableStateOf(1) }
    var page by pageState
    val reviewsState = remember { mutableStateOf<List<RecentReviewDto>>(emptyList()) }
    var reviews by reviewsState
    val isLoadingState = remember { mutableStateOf(false) }
    var isLoading by isLoadingState
    val totalReviewsState = remember { mutableStateOf(0) }
    var totalReviews by totalReviewsState
    val totalPagesState = remember { mutableStateOf(1) }
    var totalPages by totalPagesState
    // While true, this blocks the scroll watcher from asking for more pages. It is set by a reset
    // and cleared only after a page-1 load succeeds.
    var isSortChanging by remember { mutableStateOf(false) }
    val sortMenuExpandedState = remember { mutableStateOf(false) }
    val selectedGalleryState = remember {
        mutableStateOf<Pair<List<String>, Int>?>(null)
    }
    var selectedGallery by selectedGalleryState

    val sortNewestText = stringResource(R.string.sort_newest)
    val sortOldestText = stringResource(R.string.sort_oldest)
    val sortHighestText = stringResource(R.string.sort_highest)
    val sortLowestText = stringResource(R.string.sort_lowest)
    val sortMostLikedText = stringResource(R.string.sort_most_liked)

    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Remembered without keys, so the labels resolved on the first composition stay with these
    // options. The first option is the default sort.
    val sortOptions = remember {
        listOf(
            PlaceSortOption("new", sortNewestText),
            PlaceSortOption("old", sortOldestText),
            PlaceSortOption("high", sortHighestText),
            PlaceSortOption("low", sortLowestText),
            PlaceSortOption("likes", sortMostLikedText)
        )
    }

    val selectedSortOptionState = remember {
        mutableStateOf(sortOptions.first())
    }
    val selectedSortOption by selectedSortOptionState
    // The cast requires the hosting context to be an Activity; any other context throws
    // ClassCastException here.
    val activity = LocalContext.current as Activity
    val interstitialAdManager = remember { InterstitialAdManager() }
    val rewardedAdManager = remember { RewardedAdManager() }

    // Keyed on Unit, so both ad managers load once for each time the screen enters composition.
    LaunchedEffect(Unit) {
        interstitialAdManager.load(activity)
        rewardedAdManager.load(activity)
    }

    // Restart paging from the top when the country or sort order changes
    LaunchedEffect(
        selectedCountry?.code,
        selectedSortOption.key
    ) {
        // Setting page back to 1 also changes a key of the load effect below, so a fresh page-1
        // load follows the reset.
        page = 1
        reviews = emptyList()
        totalReviews = 0
        totalPages = 1
        isSortChanging = true
        // scrollToItem suspends until the list has moved to the top.
        listState.scrollToItem(0)
    }

    LaunchedEffect(
        selectedCountry?.code,
        page,
        selectedSortOption.key
    ) {
        // Without a country or country code, nothing is requested and isLoading is left unchanged.
        val country = selectedCountry ?: return@LaunchedEffect
        val countryCode = country.code ?: return@LaunchedEffect
        isLoading = true

        // A failed load stops loading and keeps the list as it is.
        val response = try {
            withContext(Dispatchers.IO) {
                loadReviewsPage(
                    page = page,
                    countryCode = countryCode,
                    selectedSort = selectedSortOption
                )
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a key change that restarts this effect is not
            // treated as a failed load.
            throw e
        } catch (e: Exception) {
            isLoading = false
            return@LaunchedEffect
        }

        // Page 1 replaces the list, while later pages are appended. For example, with (r1,a) and
        // (r2,a) shown and a response holding (r2,a) and (r3,a), only (r3,a) is added.
        val newReviews = if (page == 1) {
            response.reviews
        } else {
            // Append the new page, skipping reviews already shown (same ref and source)
            val existingKeys = reviews.map { it.review_ref to it.source }.toSet()
            reviews + response.reviews.filter { (it.review_ref to it.source) !in existingKeys }
        }
        // The server total is capped, and the page count is derived from the capped value. If the
        // cap were 100 and the page size 20, a total of 230 would give 100 items and 5 pages. A
        // total of 0 still gives 1 page because of coerceAtLeast.
        totalReviews = response.total.coerceAtMost(PaginationConfig.recentReviewsMaxItems)
        totalPages = ceil(totalReviews / PaginationConfig.recentReviewsPerPage.toDouble()).toInt().coerceAtLeast(1)
        // Trimming enforces the same cap on the merged list, so appending can never push it past
        // the cap.
        reviews = newReviews.take(PaginationConfig.recentReviewsMaxItems)
        isLoading = false
        if (page == 1) {
            isSortChanging = false
        }
    }

    // Request the next page when the list is scrolled near its end
    LaunchedEffect(listState, reviews.size, totalPages) {
        // Restarting when reviews.size or totalPages changes resets distinctUntilChanged. The
        // current index is therefore emitted again and re-checked against the new sizes.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
            .distinctUntilChanged()
            .collect { lastVisibleIndex ->
                if (
                    !isLoading &&
                    !isSortChanging &&
                    reviews.size >= PaginationConfig.recentReviewsPerPage &&
                    page < totalPages &&
                    lastVisibleIndex >= reviews.size + 1 - 5
                ) {
                    // The request fires once the last visible index reaches reviews.size - 4; with
                    // 20 reviews, that is index 16. The new page restarts the load effect, and
                    // isLoading holds off further increments until that load ends.
                    page += 1
                }
            }
    }

    Scaffold(
        containerColor = MeltetraColors.LightGray2,
        topBar = {
            MeltetraHeader(
                navController = navController,
                title = stringResource(R.string.recent_reviews_title),
                subtitle = stringResource(R.string.recent_reviews_subtitle),
                showMenuButton = false,
                showBottomBorder = true,
                onBack = { navController.popBackStack() }
            )
        }
    ) { innerPadding ->
        MeltetraColumnLayout(
            innerPadding,
            false,
            spacedBy = 0.dp,
            horizontalPadding = 15.dp,
            top = 15.dp
        ) {
            // The child receives the state holders rather than their values, so its changes to
            // sort, page or gallery drive the effects above.
            RecentReviewsColumnContent(
                totalReviewsState,
                sortMenuExpandedState,
                selectedSortOptionState,
                sortOptions,
                reviewsState,
                listState,
                scope,
                isLoadingState,
                pageState,
                totalPagesState,
                selectedGalleryState,
                viewModel,
                rewardedAdManager,
                activity,
                interstitialAdManager,
                navController
            )
        }
    }

    // The dialog stays open while the pair is non-null; dismissing it clears the pair.
    selectedGallery?.let { (images, startIndex) ->
        ReviewGalleryDialog(
            images = images,
            initialPage = startIndex,
            onDismiss = { selectedGallery = null }
        )
    }
}
