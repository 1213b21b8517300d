/*
 * Fills a lazy list with places from shared `MutableState` holders that the caller owns and
 * updates. On a first load, before any place has arrived, it shows five skeleton cards. Otherwise
 * it shows one card per place, with a native ad after every fourth card. Tapping a card saves the
 * list's position to the view model, counts the click, and then opens the place's detail route,
 * sometimes after an ad. Footer rows show either that more places are loading or that the list has
 * ended.
 */
package com.meltetra.app.ui.screens

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.card.PlaceCard
import com.meltetra.app.util.GxNativeAd
import com.meltetra.app.util.InterstitialAdManager
import com.meltetra.app.util.PlaceListType
import com.meltetra.app.util.PlaceSortOption
import com.meltetra.app.util.RewardedAdManager

// ─── Список мест ─────────────────────────────────────────────────────────────

internal class PlaceListContent(
    val loadingState: MutableState<Boolean>,
    val placesState: MutableState<List<PlaceDto>>,
    val pageState: MutableState<Int>,
    val totalPages: MutableState<Int>,
    val totalResults: MutableState<Int>,
    val viewModel: AppStateViewModel,
    val listType: PlaceListType,
    val listState: LazyListState,
    val selectedSort: MutableState<PlaceSortOption>,
    val rewardedAdManager: RewardedAdManager,
    val activity: Activity,
    val interstitialAdManager: InterstitialAdManager,
    val navController: NavController,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Skeletons appear only while nothing is loaded yet, so a next-page load keeps the current
        // cards on screen.
        if (loadingState.value && placesState.value.isEmpty()) {
            scope.items(5) { PlaceCardSkeleton() }
        } else {
            // Each place id is the item key, so ids must be unique within the list, or Compose
            // rejects the key.
            scope.itemsIndexed(placesState.value, key = { _, p -> p.id }) { index, place ->
                PlaceCard(place = place,
                    onClick = {
                        viewModel.saveListState(listType,
                            placesState.value,
                            pageState.value,
                            listState.firstVisibleItemIndex,
                            listState.firstVisibleItemScrollOffset,
                            totalResults.value,
                            selectedSort.value.key)
                        viewModel.clickCounter++
                        // Every 10th click shows a rewarded ad, every other 5th an interstitial
                        if (viewModel.clickCounter % 10 == 0) {
                            // Navigation happens only in the ad's close callback, so the detail
                            // screen opens after the ad is dismissed.
                            rewardedAdManager.show(activity, onClosed = {
                                navController.navigate("place/${place.id}")
                            })
                        } else if (viewModel.clickCounter % 5 == 0) {
                            interstitialAdManager.show(activity) {
                                navController.navigate("place/${place.id}")
                            }
                        } else {
                            // Click counts that are not multiples of 5, such as 1–4 or 6–9,
                            // navigate at once.
                            navController.navigate("place/${place.id}")
                        }
                    },
                    viewModel = viewModel)

                // >>> GX_NATIVE_ADS
                if ((index + 1) % 4 == 0) {
                    // At indices 3, 7 and 11, the ad renders inside that card's item, right under
                    // the 4th, 8th and 12th card.
                    GxNativeAd(modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp))
                }
                // <<< GX_NATIVE_ADS
            }
        }
        // A load that starts while places are already shown means a further page is being
        // appended.
        if (loadingState.value && placesState.value.isNotEmpty()) scope.item { ListLoadingMore() }
        // Taking 3 pages as an example, the end marker appears once page 3 is reached and loading
        // has stopped; with 0 results it never appears.
        if (!loadingState.value && pageState.value >= totalPages.value && totalResults.value > 0) {
            scope.item { ListEndReached() }
        }
    }

}
