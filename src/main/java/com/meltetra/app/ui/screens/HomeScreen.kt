package com.meltetra.app.ui.screens

import android.app.Activity
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.meltetra.app.R
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.card.ModernPlaceCard
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraHeader
import com.meltetra.app.ui.components.ModernCategoryChips
import com.meltetra.app.ui.components.ModernCategorySheet
import com.meltetra.app.ui.components.RecentReviewsRow
import com.meltetra.app.ui.components.SectionHeader
import com.meltetra.app.util.GxNativeAd
import com.meltetra.app.util.InterstitialAdManager
import com.meltetra.app.util.RewardedAdManager

@Composable
fun HomeScreen(viewModel: AppStateViewModel, navController: NavController) {
    val latest by viewModel.latestPlaces.collectAsState()
    val popular by viewModel.popularPlaces.collectAsState()
    val mostViewed by viewModel.mostViewedPlaces.collectAsState()
    val favorites by viewModel.favoritePlaces.collectAsState()
    val recentReviews by viewModel.recentReviews.collectAsState()
    val categories by viewModel.categories.collectAsState()
    var showAllCategories by remember { mutableStateOf(false) }
    var categoryQuery by remember { mutableStateOf("") }
    // Recomputed only when the category list or the query changes. A blank or whitespace-only
    // query returns every category, and a null business_type never matches a non-blank query.
    val filteredCategories = remember(categories, categoryQuery) {
        val q = categoryQuery.trim()
        if (q.isBlank()) categories else categories.filter { it.business_type?.contains(q, ignoreCase = true) == true }
    }
    val titlePopular = stringResource(R.string.home_section_popular)
    val titleNew = stringResource(R.string.home_section_new)
    val titleMostViewed = stringResource(R.string.home_section_most_viewed)
    val titleFavorites = stringResource(R.string.home_section_favorites)
    val defaultCategory = stringResource(R.string.modern_category_chip_default_category)

    val context = LocalContext.current
    // The cast throws if this screen is hosted under a context that is not itself an Activity,
    // such as a wrapped context; both ad managers and openPlace need the Activity.
    val activity = context as Activity
    // remember keeps one manager per screen across recompositions, so the instances loaded below
    // are the same ones later passed to openPlace.
    val interstitialAdManager = remember { InterstitialAdManager() }
    val rewardedAdManager = remember { RewardedAdManager() }

    // Keyed on Unit, so both ads load once when HomeScreen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        interstitialAdManager.load(activity)
        rewardedAdManager.load(activity)
    }

    Scaffold(
        modifier = Modifier.background(MeltetraColors.LightGray2),
        topBar = {
            MeltetraHeader(
                navController = navController,
                title = stringResource(R.string.home_title),
                subtitle = stringResource(R.string.home_subtitle),
                showBack = true,
                false,
            ) { navController.navigate("search") }
        },
    ) { padding ->
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(MeltetraColors.LightGray2),
            contentPadding = PaddingValues(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Section order here is the on-screen order: favorites, chips, reviews, popular, new,
            // most viewed.
            renderPlaceGrid(
                titleFavorites,
                Icons.Filled.Favorite,
                favorites,
                "favorites_list",
                navController,
                viewModel,
                activity,
                interstitialAdManager,
                rewardedAdManager,
            )
            // The chip row is omitted entirely when there are no categories, and the sheet can
            // then only be opened from elsewhere.
            if (categories.isNotEmpty()) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    ModernCategoryChips(
                        categories = categories,
                        defaultCategory = defaultCategory,
                        onShowAll = { showAllCategories = true },
                        onCategoryClick = { c ->
                            val name = c.business_type ?: defaultCategory
                            navController.navigate(
                                "category_places/${c.category_slug}?name=${Uri.encode(name)}&total=${c.total}",
                            )
                        },
                    )
                }
            }
            // Omitted when empty so no blank full-width row appears.
            if (recentReviews.isNotEmpty()) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    RecentReviewsRow(reviews = recentReviews, navController = navController)
                }
            }
            renderPlaceGrid(
                titlePopular,
                Icons.Filled.Star,
                popular,
                "popular_list",
                navController,
                viewModel,
                activity,
                interstitialAdManager,
                rewardedAdManager,
            )
            renderPlaceGrid(
                titleNew,
                Icons.Filled.DateRange,
                latest,
                "latest_list",
                navController,
                viewModel,
                activity,
                interstitialAdManager,
                rewardedAdManager,
            )
            renderPlaceGrid(
                titleMostViewed,
                Icons.Filled.ThumbUp,
                mostViewed,
                "most_viewed_list",
                navController,
                viewModel,
                activity,
                interstitialAdManager,
                rewardedAdManager,
            )
        }
    }

    // The sheet shows the filtered list while the chips always get the full list. The query lives
    // in HomeScreen, so it survives closing and reopening the sheet.
    if (showAllCategories) {
        ModernCategorySheet(
            query = categoryQuery,
            onQueryChange = { categoryQuery = it },
            categories = filteredCategories,
            onDismiss = { showAllCategories = false },
            onCategoryClick = { c ->
                showAllCategories = false
                val name = c.business_type ?: defaultCategory
                navController.navigate(
                    "category_places/${c.category_slug}?name=${Uri.encode(name)}&total=${c.total}",
                )
            },
        )
    }
}

/**
 * route is the navigation target for the section's view-all action.
 */
internal fun LazyGridScope.renderPlaceGrid(
    title: String,
    icon: ImageVector,
    list: List<PlaceDto>,
    route: String,
    navController: NavController,
    viewModel: AppStateViewModel,
    activity: Activity,
    interstitialAdManager: InterstitialAdManager,
    rewardedAdManager: RewardedAdManager,
) {
    // An empty list emits nothing, not even the section header or its view-all link.
    if (list.isEmpty()) return

    item(span = { GridItemSpan(maxLineSpan) }) {
        SectionHeader(
            title,
            stringResource(R.string.home_action_view_all),
            icon,
        ) { navController.navigate(route) }
    }

    // A native ad follows every fourth place.
    val gridItems = buildList {
        list.forEachIndexed { index, place ->
            add(GridUiItem.Place(place))
            // With 9 places, ads go after indices 3 and 7, giving 11 items. Exactly 4 places end
            // with an ad, and fewer than 4 get none.
            if ((index + 1) % 4 == 0) add(GridUiItem.Ad)
        }
    }

    // Ads span the full row and places take one of the two columns. Four places fill exactly two
    // rows, so each ad starts on a fresh row with no half-empty row before it.
    items(
        gridItems,
        span = { item -> if (item is GridUiItem.Ad) GridItemSpan(maxLineSpan) else GridItemSpan(1) },
    ) { item ->
        when (item) {
            is GridUiItem.Place -> ModernPlaceCard(
                item.place,
                {
                    // openPlace receives both ad managers and reports the destination through this
                    // callback, so navigation happens only when it calls back.
                    viewModel.openPlace(item.place, activity, interstitialAdManager, rewardedAdManager) {
                        navController.navigate(it)
                    }
                },
                viewModel,
            )
            GridUiItem.Ad -> GxNativeAd(Modifier.fillMaxWidth())
        }
    }
}
