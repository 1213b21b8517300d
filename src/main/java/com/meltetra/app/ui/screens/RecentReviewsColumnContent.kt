/*
 * Renders the recent-reviews section: a rounded card holding the sort header, then a lazy list of
 * reviews with an ad entry after every fourth review, plus an overlaid scroll-to-top button. State
 * is hoisted to the caller and passed in as MutableState holders. This composable forwards those
 * holders to the header and to RecentReviewsList rather than owning them. The same LazyListState
 * drives both the list and the button.
 */
package com.meltetra.app.ui.screens

import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.meltetra.app.data.RecentReviewDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.ScrollToTopButton
import com.meltetra.app.util.InterstitialAdManager
import com.meltetra.app.util.PlaceSortOption
import com.meltetra.app.util.RewardedAdManager
import kotlinx.coroutines.CoroutineScope

/**
 * Declared on ColumnScope so it can only be placed inside a Column, where the card and the list
 * box stack vertically.
 */
@Composable
internal fun ColumnScope.RecentReviewsColumnContent(
    totalCount: MutableState<Int>,
    sortExpanded: MutableState<Boolean>,
    selectedSort: MutableState<PlaceSortOption>,
    sortOptions: List<PlaceSortOption>,
    reviewsState: MutableState<List<RecentReviewDto>>,
    listState: LazyListState,
    scope: CoroutineScope,
    loadingState: MutableState<Boolean>,
    pageState: MutableState<Int>,
    totalPages: MutableState<Int>,
    galleryState: MutableState<Pair<List<String>, Int>?>,
    viewModel: AppStateViewModel,
    rewardedAdManager: RewardedAdManager,
    activity: Activity,
    interstitialAdManager: InterstitialAdManager,
    navController: NavController
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = MeltetraColors.LightGray2,
        shadowElevation = 4.dp,
        border = BorderStroke(
            width = 1.dp,
            color = MeltetraColors.LightGray2
        )
    ){
        // The header receives the total count plus the sort dropdown's expanded flag, selected
        // option and choices.
        RecentReviewsSortContent(totalCount, sortExpanded, selectedSort, sortOptions)
    }

    // ✅ Lista + Botón flotante
    Box(modifier = Modifier) {

        // Keyed on the current review list, so the interleaved items are rebuilt only when a
        // different list value is assigned, not on every recomposition.
        val uiItems = remember(reviewsState.value) {
            buildList {
                reviewsState.value.forEachIndexed { index, local ->
                    add(ReviewUiItem.Review(local))

                    // Inserta el Ad cada 4 elementos (4,8,12,..)
                    if ((index + 1) % 4 == 0) {
                        // The ad records the index of the review it follows, e.g. 3 or 7.
                        add(ReviewUiItem.Ad(index))
                    }
                }
            }
        }

        // Shares listState with ScrollToTopButton, which is drawn after this list inside the Box,
        // so the button sits on top and can scroll this same list.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The result of RecentReviewsList is invoked with this LazyListScope, so its items are
            // emitted into this LazyColumn.
            RecentReviewsList(
                loadingState, reviewsState, uiItems, pageState, totalPages, totalCount, galleryState,
                viewModel, rewardedAdManager, activity, interstitialAdManager, navController
            )(this)
        }

        // Botón ↑
        ScrollToTopButton(
            listState = listState,
            scope = scope,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 5.dp, bottom = 5.dp)
        )
    }
}
