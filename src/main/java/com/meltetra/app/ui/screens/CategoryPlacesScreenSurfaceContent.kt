/*
 * Renders a category's place list as content for a column. A rounded surface holds the sort
 * header, and below it a lazy list has a scroll-to-top button overlaid at its bottom-end corner.
 * The header and the list content get the same state objects for page, places, count and selected
 * sort, and the same LazyListState, so both work on the same values.
 */
package com.meltetra.app.ui.screens

import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.ScrollToTopButton
import com.meltetra.app.util.InterstitialAdManager
import com.meltetra.app.util.PlaceSortOption
import com.meltetra.app.util.RewardedAdManager
import kotlinx.coroutines.CoroutineScope

/**
 * Holds every state and manager the screen body needs, so an instance can be passed where a
 * composable lambda taking a ColumnScope is expected.
 */
internal class CategoryPlacesScreenSurfaceContent(
    private val totalCount: MutableState<Int>,
    private val sortExpanded: MutableState<Boolean>,
    private val selectedSort: MutableState<PlaceSortOption>,
    private val sortOptions: List<PlaceSortOption>,
    private val pendingDistanceSort: MutableState<Boolean>,
    private val isSortChanging: MutableState<Boolean>,
    private val pageState: MutableState<Int>,
    private val placesState: MutableState<List<PlaceDto>>,
    private val lastLocation: MutableState<Pair<Double, Double>?>,
    private val viewModel: AppStateViewModel,
    private val stateKey: String,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val loadingState: MutableState<Boolean>,
    private val totalPages: MutableState<Int>,
    private val rewardedAdManager: RewardedAdManager,
    private val activity: Activity,
    private val interstitialAdManager: InterstitialAdManager,
    private val navController: NavController
) : @Composable (ColumnScope) -> Unit {
    /**
     * Emits two siblings into the caller's column, the header surface first and the list box
     * second, so their order on screen follows this call order.
     */
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The border has the same color as the fill, so it adds no visible edge; the 4.dp shadow
        // is what sets the header apart.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            color = MeltetraColors.LightGray2,
            tonalElevation = 0.dp,
            shadowElevation = 4.dp,
            border = BorderStroke(1.dp, MeltetraColors.LightGray2)
        ) {
            // Besides the sort states, the header gets the paging, places and location states and
            // listState, which are the same instances the list below uses.
            CategoryPlacesSortHeader(
                totalCount = totalCount,
                sortExpanded = sortExpanded,
                selectedSort = selectedSort,
                sortOptions = sortOptions,
                pendingDistanceSort = pendingDistanceSort,
                isSortChanging = isSortChanging,
                pageState = pageState,
                placesState = placesState,
                lastLocation = lastLocation,
                viewModel = viewModel,
                stateKey = stateKey,
                scope = scope,
                listState = listState
            )
        }

        // The Box lets the scroll-to-top button overlay the list instead of taking its own row in
        // the column.
        Box(modifier = Modifier) {
            // Items are spaced 12.dp apart, and the same listState object is also handed to the
            // header and the button.
            LazyColumn(
                state = listState,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Adds the list items inside the LazyColumn scope, passing the ad managers,
                // activity and navController along with the shared states.
                categoryPlacesListContent(
                    isLoading = loadingState,
                    places = placesState,
                    page = pageState,
                    totalPages = totalPages,
                    totalCount = totalCount,
                    viewModel = viewModel,
                    stateKey = stateKey,
                    listState = listState,
                    selectedSort = selectedSort,
                    rewardedAdManager = rewardedAdManager,
                    activity = activity,
                    interstitialAdManager = interstitialAdManager,
                    navController = navController
                )
            }

            // Declared after the LazyColumn, so it is drawn on top of the list, aligned to the
            // Box's bottom-end corner with a 5.dp inset.
            ScrollToTopButton(
                listState = listState,
                scope = scope,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 5.dp, bottom = 5.dp)
            )
        }
    }
}
