/*
 * Builds the place-list column from three pieces: a rounded filter surface with the sort and
 * result controls, an info banner, and a scrolling list with a scroll-to-top button overlaid. The
 * class keeps the caller's shared states and services and hands subsets to PlaceListSurfaceContent
 * and PlaceListContent. Because both receive the same pageState, placesState, selectedSort,
 * totalResults and listState objects, the controls above and the list below work on one set of
 * values. The three pieces are emitted in sequence, so they stack top to bottom in the caller's
 * column.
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.ScrollToTopButton
import com.meltetra.app.util.InterstitialAdManager
import com.meltetra.app.util.PlaceListType
import com.meltetra.app.util.PlaceSortOption
import com.meltetra.app.util.RewardedAdManager
import kotlinx.coroutines.CoroutineScope
import kotlin.Pair

internal class PlaceListColumnContent(
    private val infoTextRes: Int,
    private val totalResults: MutableState<Int>,
    private val sortExpanded: MutableState<Boolean>,
    private val selectedSort: MutableState<PlaceSortOption>,
    private val sortOptions: List<PlaceSortOption>,
    private val pendingDistanceSort: MutableState<Boolean>,
    private val isSortChanging: MutableState<Boolean>,
    private val pageState: MutableState<Int>,
    private val placesState: MutableState<List<PlaceDto>>,
    private val lastLocation: MutableState<Pair<Double, Double>?>,
    private val viewModel: AppStateViewModel,
    private val listType: PlaceListType,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val loadingState: MutableState<Boolean>,
    private val totalPages: MutableState<Int>,
    private val rewardedAdManager: RewardedAdManager,
    private val activity: Activity,
    private val interstitialAdManager: InterstitialAdManager,
    private val navController: NavController,
) {
    /**
     * Emits the three pieces in a fixed sequence. Reordering these calls reorders them on screen.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        PlaceListFilterSurface()
        PlaceListInfoText(infoTextRes)
        PlaceListLazyContainer()
    }

    /**
     * The border and the fill both use LightGray2, so the edge blends in. The 4 dp shadow is what
     * sets the surface apart from the content below.
     */
    @Composable
    private fun PlaceListFilterSurface() {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            color = MeltetraColors.LightGray2,
            border = BorderStroke(1.dp, MeltetraColors.LightGray2),
            shadowElevation = 4.dp,
        ) {
            // This receives the sort, paging and location states together with scope and
            // listState. The same pageState, placesState and selectedSort instances go to the
            // list, so changes made here are what the list renders.
            PlaceListSurfaceContent(
                totalResults = totalResults,
                sortExpanded = sortExpanded,
                selectedSort = selectedSort,
                sortOptions = sortOptions,
                pendingDistanceSort = pendingDistanceSort,
                isSortChanging = isSortChanging,
                pageState = pageState,
                placesState = placesState,
                lastLocation = lastLocation,
                viewModel = viewModel,
                listType = listType,
                scope = scope,
                listState = listState,
            )
        }
    }

    /**
     * textRes is a string resource id resolved at composition. The fill and outline use theme
     * colors at 40% alpha, so the banner follows the current theme.
     */
    @Composable
    private fun PlaceListInfoText(textRes: Int) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.medium,
            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.4f)),
        ) {
            Text(
                text = stringResource(textRes),
                modifier = Modifier.padding(12.dp),
            )
        }
    }

    @Composable
    private fun PlaceListLazyContainer() {
        // The Box has no size of its own; it lets the scroll-to-top button be stacked over the
        // LazyColumn, which fills whatever space the Box receives.
        Box(modifier = Modifier) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // PlaceListContent is built with the current states and then invoked with this
                // LazyColumn's LazyListScope, so its items are added to this list. Ad managers,
                // activity and navController are passed through unchanged.
                PlaceListContent(
                    loadingState = loadingState,
                    placesState = placesState,
                    pageState = pageState,
                    totalPages = totalPages,
                    totalResults = totalResults,
                    viewModel = viewModel,
                    listType = listType,
                    listState = listState,
                    selectedSort = selectedSort,
                    rewardedAdManager = rewardedAdManager,
                    activity = activity,
                    interstitialAdManager = interstitialAdManager,
                    navController = navController,
                )(this)
            }
            // The button is declared after the LazyColumn, so it draws on top of it. It sits in
            // the bottom-end corner with a 5 dp inset and shares listState and scope with the
            // list.
            ScrollToTopButton(
                listState = listState,
                scope = scope,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 5.dp, bottom = 5.dp),
            )
        }
    }
}
