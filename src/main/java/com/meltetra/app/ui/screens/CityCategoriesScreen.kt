/*
 * Shows a city's categories in a scrolling list under a header, fetching them once per city slug
 * and revealing them a page at a time as the user scrolls. A first effect loads the whole list and
 * resets the page count, and a second effect watches the last visible row and raises the visible
 * count. A remembered slice of the loaded list links the two effects and feeds categoryItems. The
 * list, count and loading flag are remembered state holders that both effects and the list content
 * share.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.meltetra.app.R
import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraHeader
import com.meltetra.app.util.MeltetraLazyLayout
import com.meltetra.app.util.PaginationConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun CityCategoriesScreen(
    citySlug: String,
    cityName: String?,
    cityTotal: Int?,
    navController: NavController
) {
    val listState = rememberLazyListState()
    val categories = remember { mutableStateOf(emptyList<CategoryDto>()) }
    val visibleCount = remember { mutableStateOf(PaginationConfig.categoriesPerPage) }
    val isLoading = remember { mutableStateOf(false) }
    val defaultCategoryName = stringResource(R.string.city_categories_screen_default_category)
    // Keyed on citySlug, so moving to another city cancels any running load and starts a fresh
    // one.
    LaunchedEffect(citySlug) {
        isLoading.value = true
        // The network call runs on the IO dispatcher, off the main thread.
        // A failed request leaves the list empty, so the screen shows its empty note, not a spinner.
        val response = runCatching { withContext(Dispatchers.IO) { ApiClient.service.categories(citySlug) } }.getOrNull()
        categories.value = response?.categories ?: emptyList()
        // Resets paging so each newly loaded city starts with a single page visible.
        visibleCount.value = PaginationConfig.categoriesPerPage
        isLoading.value = false
    }
    // Recomputed only when the list or the count changes; take clamps a count above the list size,
    // so 5 categories with a count of 10 gives all 5.
    val visibleCategories = remember(categories.value, visibleCount.value) {
        categories.value.take(visibleCount.value)
    }
    // Reveal up to 12 more categories once the list is scrolled near its end
    LaunchedEffect(listState, visibleCategories.size) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .distinctUntilChanged()
            .collect { lastIndex ->
                if (lastIndex != null && lastIndex >= visibleCategories.size - 2) {
                    // With a page size of 10 and 25 categories, reaching index 8 raises the count
                    // to 20, and reaching index 18 caps it at 25.
                    if (visibleCount.value < categories.value.size) {
                        visibleCount.value = (visibleCount.value + PaginationConfig.categoriesPerPage).coerceAtMost(categories.value.size)
                    }
                }
            }
    }

    // A missing city name falls back to a default title, and a missing total shows as 0 in the
    // subtitle.
    Scaffold(
        topBar = {
            MeltetraHeader(
                navController = navController,
                title = cityName ?: stringResource(R.string.city_categories_screen_default_city_name),
                subtitle = stringResource(R.string.city_categories_screen_subtitle_format, cityTotal ?: 0),
                showBack = true,
                onBack = { navController.popBackStack() }
            )
        },
        containerColor = MeltetraColors.LightGray2
    ) { innerPadding ->
        MeltetraLazyLayout(
            padding = innerPadding,
            listState = listState,
            topPadding = 0.dp,
            horizontalPadding = 15.dp,
            bottomPadding = 15.dp,
            itemSpacing = 15.dp
        ) {
            // The state holders for the list and loading flag are passed themselves, not their
            // current values.
            categoryItems(
                categoriesInfo = categories,
                isLoading = isLoading,
                visibleCategories = visibleCategories,
                defaultCategoryName = defaultCategoryName,
                navController = navController,
                citySlug = citySlug,
                cityName = cityName
            )
        }
    }
}
