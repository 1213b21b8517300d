/*
 * Builds the home screen's lazy-grid content as a function object: invoking it with a
 * LazyGridScope appends a categories section, then a recent-reviews section, then four place
 * sections (favorites, popular, new, most viewed). The constructor captures the titles,
 * navigation, view model, activity, ad managers and State holders, and each invoke reads the
 * current list values. The categories and reviews sections are skipped when their lists are empty.
 * All four place lists always go to renderPlaceGrid, along with the navigation and ad
 * dependencies.
 */
package com.meltetra.app.ui.screens

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.NewReleases
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.Whatshot
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.data.RecentReviewDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.card.HomeRecentReviewCard
import com.meltetra.app.util.InterstitialAdManager
import com.meltetra.app.util.PaginationConfig
import com.meltetra.app.util.RewardedAdManager

/**
 * The lists are held as State rather than plain lists so each call reads their latest value;
 * showAllCategories is the only mutable holder and is passed on to CategoriesHeader.
 */
private class HomeScreenGridContent(
    private val titleFavorites: String,
    private val navController: NavController,
    private val viewModel: AppStateViewModel,
    private val activity: Activity,
    private val interstitialAdManager: InterstitialAdManager,
    private val rewardedAdManager: RewardedAdManager,
    private val titlePopular: String,
    private val titleNew: String,
    private val titleMostViewed: String,
    private val categories: State<List<CategoryDto>>,
    private val showAllCategories: MutableState<Boolean>,
    private val chipDefaultCategory: String,
    private val recentReviews: State<List<RecentReviewDto>>,
    private val favorites: State<List<PlaceDto>>,
    private val popular: State<List<PlaceDto>>,
    private val latest: State<List<PlaceDto>>,
    private val mostViewed: State<List<PlaceDto>>
) : Function1<LazyGridScope, Unit> {
    override fun invoke(gridScope: LazyGridScope) {
        gridScope.apply {
                        // The two category items are added together or not at all: with an empty
                        // list, neither the header nor the chip row appears.
                        if (categories.value.isNotEmpty()) {
                // GridItemSpan(maxLineSpan) makes the item fill every column of its line, whatever
                // the grid's column count.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    CategoriesHeader(showAllCategories)
                }
                item(span = { GridItemSpan(maxLineSpan) }) {
                    CategoryChipsRow(categories, chipDefaultCategory, navController)
                }
            }
        
            // Recent reviews, full width

            if (recentReviews.value.isNotEmpty()) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    ReviewsHeader(navController)
                }
                // All reviews sit in one full-width grid item holding a horizontal LazyRow, so
                // they scroll sideways instead of adding grid lines.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    LazyRow(
                        modifier = Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Only the first homeRecentReviewsCount reviews are shown: with a count of
                        // 5, a list of 8 gives 5 cards, and a list of 3 gives 3. The key joins
                        // source and review_ref, so equal refs from different sources stay
                        // distinct, since Compose needs keys that are unique within the row.
                        items(
                            items = recentReviews.value.take(PaginationConfig.homeRecentReviewsCount),
                            key = { "${it.source}_${it.review_ref}" },
                            contentType = { null }
                        ) { rev ->
                            HomeRecentReviewCard(
                                rev,
                                Modifier.width(280.dp)
                            ) { navController.navigate("place/${rev.place_id}") }
                        }
                    }
                }
            }
        
            // Each section gets its own title, icon and string tag, and the order of these four
            // calls is the order in which the sections are appended to the grid.
            renderPlaceGrid(
                titleFavorites,
                Icons.Default.Favorite,
                favorites.value,
                "favorites_list",
                navController,
                viewModel,
                activity,
                interstitialAdManager,
                rewardedAdManager
            )
            renderPlaceGrid(
                titlePopular,
                Icons.Default.Whatshot,
                popular.value,
                "popular_list",
                navController,
                viewModel,
                activity,
                interstitialAdManager,
                rewardedAdManager
            )
            renderPlaceGrid(
                titleNew,
                Icons.Default.NewReleases,
                latest.value,
                "latest_list",
                navController,
                viewModel,
                activity,
                interstitialAdManager,
                rewardedAdManager
            )
            renderPlaceGrid(
                titleMostViewed,
                Icons.Default.Visibility,
                mostViewed.value,
                "most_viewed_list",
                navController,
                viewModel,
                activity,
                interstitialAdManager,
                rewardedAdManager
            )
        }
    }
}
