/*
 * Fills a lazy list with a category's places, a loading footer and an end-of-list note, all driven
 * by MutableState holders the caller owns. While a load runs with nothing yet shown, skeleton
 * cards stand in. After that, each place becomes a card. A click on a card first saves the list,
 * page, scroll position, total and sort key in the view model. It then counts the click to choose
 * between a rewarded ad, an interstitial or going straight to the place route. The function reads
 * the loading, page and total states but never writes them.
 */
package com.meltetra.app.ui.screens

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.meltetra.app.R
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.card.PlaceCard
import com.meltetra.app.util.GxNativeAd
import com.meltetra.app.util.InterstitialAdManager
import com.meltetra.app.util.PlaceSortOption
import com.meltetra.app.util.RewardedAdManager

/**
 * As a LazyListScope extension it adds items to the caller's lazy list rather than drawing a
 * layout of its own.
 */
internal fun LazyListScope.categoryPlacesListContent(
    isLoading: MutableState<Boolean>,
    places: MutableState<List<PlaceDto>>,
    page: MutableState<Int>,
    totalPages: MutableState<Int>,
    totalCount: MutableState<Int>,
    viewModel: AppStateViewModel,
    stateKey: String,
    listState: LazyListState,
    selectedSort: MutableState<PlaceSortOption>,
    rewardedAdManager: RewardedAdManager,
    activity: Activity,
    interstitialAdManager: InterstitialAdManager,
    navController: NavController
) {
    // Skeletons appear only when the list is still empty, so loading a later page keeps the
    // existing cards and shows the footer spinner below instead.
    if (isLoading.value && places.value.isEmpty()) {
        items(5) { PlaceCardSkeleton() }
    } else {
        // Keying by place.id keeps each card's identity as pages append, and lazy lists require
        // these keys to be unique across the whole list.
        itemsIndexed(places.value, key = { _, place -> place.id }) { index, place ->
            PlaceCard(
                place = place,
                onClick = {
                    val capturedPage = page.value
                    val capturedTotal = totalCount.value
                    viewModel.saveCategoryState(
                        key = stateKey,
                        places = places.value,
                        page = capturedPage,
                        scrollIndex = listState.firstVisibleItemIndex,
                        scrollOffset = listState.firstVisibleItemScrollOffset,
                        totalCount = capturedTotal,
                        sortOption = selectedSort.value.key
                    )
                    viewModel.clickCounter++

                    // Every 10th click shows a rewarded ad, every 5th an interstitial
                    if (viewModel.clickCounter % 10 == 0) {
                        // Checked before the interstitial case because every multiple of 10 is
                        // also a multiple of 5, so clicks 10 and 20 get the rewarded ad while 5,
                        // 15 and 25 get the interstitial. Navigation runs once the ad is over,
                        // rewarded or not.
                        rewardedAdManager.show(activity, onClosed = {
                            navController.navigate("place/${place.id}")
                        })
                    } else if (viewModel.clickCounter % 5 == 0) {
                        // Navigation is handed over as the callback, so the place screen opens
                        // only after the interstitial finishes.
                        interstitialAdManager.show(activity) {
                            navController.navigate("place/${place.id}")
                        }
                    } else {
                        navController.navigate("place/${place.id}")
                    }
                },
                viewModel = viewModel
            )

            // Native ad after every third place
            if ((index + 1) % 3 == 0) {
                // index is the position within places, so with 7 places ads follow places 3 and 6,
                // and the final place gets none.
                GxNativeAd(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp)
                )
            }
        }
    }

    // This footer spinner appears only while a further page loads below cards that are already
    // shown.
    if (isLoading.value && places.value.isNotEmpty()) {
        item {
            Box(Modifier.fillMaxWidth().padding(16.dp), Alignment.Center) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    strokeWidth = 2.dp,
                    color = MaterialTheme.colorScheme.primary
                )
            }
        }
    }

    // For example, page 3 of 3 with 42 places shows the note, while an empty result with a count
    // of 0 shows nothing.
    if (!isLoading.value && page.value >= totalPages.value && totalCount.value > 0) {
        item {
            Box(Modifier.fillMaxWidth().padding(16.dp), Alignment.Center) {
                Text(
                    stringResource(R.string.category_places_end),
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
