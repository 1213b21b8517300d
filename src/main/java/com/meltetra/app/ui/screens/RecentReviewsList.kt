/*
 * Builds the rows of a lazy review list when called with a LazyListScope, reading shared
 * MutableState holders for the loading flag, the loaded reviews, the page counters and the gallery
 * selection. While a load runs with nothing loaded yet, it emits five skeleton cards. Otherwise it
 * emits one row per prepared item, either a native ad or a review card. Footer rows for loading
 * more, end of list and the empty state are then added from the same state. Review taps raise a
 * click counter on the view model, and that counter decides whether an ad plays before navigating.
 */
package com.meltetra.app.ui.screens

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.meltetra.app.data.RecentReviewDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.card.RecentReviewCard
import com.meltetra.app.util.GxNativeAd
import com.meltetra.app.util.InterstitialAdManager
import com.meltetra.app.util.RewardedAdManager

/**
 * The rows come from reviewItems, while reviewsState is only checked for emptiness, so the two
 * must be kept in step by the caller.
 */
internal class RecentReviewsList(
    private val loadingState: MutableState<Boolean>,
    private val reviewsState: MutableState<List<RecentReviewDto>>,
    private val reviewItems: List<ReviewUiItem>,
    private val pageState: MutableState<Int>,
    private val totalPages: MutableState<Int>,
    private val totalCount: MutableState<Int>,
    private val galleryState: MutableState<Pair<List<String>, Int>?>,
    private val viewModel: AppStateViewModel,
    private val rewardedAdManager: RewardedAdManager,
    private val activity: Activity,
    private val interstitialAdManager: InterstitialAdManager,
    private val navController: NavController
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
                if (loadingState.value && reviewsState.value.isEmpty()) {
                    listScope.items(5) { SkeletonReviewCard() }
                } else {
                    // Each row is keyed by its item's key(), which keeps row identity as pages are
                    // appended; two items with equal keys would be rejected by the lazy list.
                    listScope.items(
                        reviewItems.size,
                        key = { index -> reviewItems[index].key() }
                    ) { idx ->
                        when (val item = reviewItems[idx]) {
                            is ReviewUiItem.Ad -> {
                                GxNativeAd(
                                    modifier = Modifier.fillMaxWidth()
                                )
                            }
                            is ReviewUiItem.Review -> {
                                val r = item.review
                                RecentReviewCard(
                                    review = r,
                                    modifier = Modifier.fillMaxWidth(),
                                    onClick = {
                                        viewModel.clickCounter++
                                        if (viewModel.clickCounter % 10 == 0) {
                                            rewardedAdManager.show(activity, onClosed = { navController.navigate("place/${r.place_id}") })
                                        } else if (viewModel.clickCounter % 5 == 0) {
                                            interstitialAdManager.show(activity) { navController.navigate("place/${r.place_id}") }
                                        } else {
                                            navController.navigate("place/${r.place_id}")
                                        }
                                    },
                                    onImageSelected = remember(galleryState) {
                                        { imgs: List<String>, sel: String ->
                                            galleryState.value = imgs to imgs.indexOf(sel).coerceAtLeast(0)
                                        }
                                    }
                                )
                            }
                        }
                    }
                }

                // Loading more indicator at the bottom
                if (loadingState.value && reviewsState.value.isNotEmpty()) {
                    listScope.item { LoadingMoreSkeleton() }
                }

                // End of list indicator
                if (!loadingState.value && pageState.value >= totalPages.value && totalCount.value > 0) {
                    listScope.item { EndOfListIndicator() }
                }

                // Empty state when no reviews at all
                if (!loadingState.value && reviewsState.value.isEmpty()) {
                    listScope.item { EmptyStateMessage() }
                }
    }
}
