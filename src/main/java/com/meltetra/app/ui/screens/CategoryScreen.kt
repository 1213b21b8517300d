/*
 * Shows a searchable list of categories from the view model that grows as the user scrolls, and
 * opens one category's places directly when a slug is passed in. Data flows from the view model's
 * category state, through a case-insensitive filter on business_type, then through
 * take(visibleCount) into the lazy list. Three effects share this state: the deep-link effect
 * navigates at most once per saved screen state, the reset effect sets visibleCount back to one
 * page when the query changes, and the scroll effect adds a page as the end of the list comes
 * near.
 */
package com.meltetra.app.ui.screens

import android.net.Uri
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.meltetra.app.R
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraHeader
import com.meltetra.app.util.MeltetraLazyLayout
import com.meltetra.app.util.PaginationConfig
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun CategoryScreen(
    viewModel: AppStateViewModel,
    navController: NavController,
    initialCategorySlug: String?
) {

    val categoriesState = viewModel.categories.collectAsState()
    val searchQuery = remember { mutableStateOf("") }
    // Starts at one page; the scroll effect raises it a page at a time and caps it at the size of
    // the filtered list.
    val visibleCount = remember { mutableStateOf(PaginationConfig.categoriesPerPage) }
    val listState = rememberLazyListState()

    // Recomputed only when the category list or the query changes; a blank or whitespace-only
    // query returns the full list unchanged.
    val filteredCategories = remember(
        categoriesState.value,
        searchQuery.value
    ) {

        val q = searchQuery.value
            .trim()
            .lowercase()

        if (q.isBlank()) categoriesState.value
        else categoriesState.value.filter {

            // A null business_type is matched as an empty string, so such categories appear only
            // when the query is blank; for example, " CAF " becomes "caf" and matches "cafe bar".
            val text = (it.business_type ?: "")
                .lowercase()

            text.contains(q)
        }
    }

    val visibleCategories = remember(
        filteredCategories,
        visibleCount.value
    ) {

        // If visibleCount is larger than the filtered list, take returns the whole list.
        filteredCategories.take(
            visibleCount.value
        )
    }
    val defaultCategoryName =
        stringResource(id = R.string.category_screen_default_name)

    // Saved with the screen, so coming back to it does not open the deep-linked category again.
    val deepLinkOpened = rememberSaveable { mutableStateOf(false) }

    // 🔥 DEEP LINK AUTO OPEN CATEGORY
    LaunchedEffect(initialCategorySlug, categoriesState.value) {

        // Re-runs whenever the categories change, so a slug that finds no match while the list is
        // still empty is tried again once data arrives.
        if (initialCategorySlug == null || deepLinkOpened.value) return@LaunchedEffect

        val category = categoriesState.value
            .firstOrNull { it.category_slug == initialCategorySlug }

        category?.let { dto ->

            val categoryName =
                dto.business_type ?: defaultCategoryName

            // Set before navigating, so a later categories emission cannot push the same route
            // again; the name is URL-encoded because it goes into a query parameter.
            deepLinkOpened.value = true
            navController.navigate(
                "category_places/" +
                        "$initialCategorySlug" +
                        "?name=${Uri.encode(categoryName)}" +
                        "&total=${dto.total}"
            )
        }
    }

    // 🔥 RESET
    LaunchedEffect(searchQuery.value) {

        // Also runs on first composition, so every new filter starts again from a single page.
        visibleCount.value = PaginationConfig.categoriesPerPage
    }

    // 🔥 SCROLL
    LaunchedEffect(
        listState,
        visibleCategories.size
    ) {

        // Keyed on the visible size, so the collector restarts with the current lists after each
        // growth; with a page of 20, the last index reaching 18 raises the count to 40, capped at
        // the filtered size, such as 25.
        snapshotFlow {

            listState
                .layoutInfo
                .visibleItemsInfo
                .lastOrNull()
                ?.index
        }
            .distinctUntilChanged()
            .collect { lastVisible ->

                if (
                    lastVisible != null &&
                    lastVisible >= visibleCategories.size - 2 &&
                    visibleCount.value < filteredCategories.size
                ) {

                    visibleCount.value =
                        (
                                visibleCount.value + PaginationConfig.categoriesPerPage
                                )
                            .coerceAtMost(
                                filteredCategories.size
                            )
                }
            }
    }

    Scaffold(
        topBar = {
            MeltetraHeader(
                navController = navController,

                title = stringResource(
                    id = R.string.category_screen_title
                ),
                subtitle = stringResource(
                    id = R.string.category_screen_subtitle
                ),

                showBack = false,
                showProfile = true,
                onBack = { navController.popBackStack() }
            )
        },
        containerColor = MeltetraColors.LightGray2
    ) { padding ->

        MeltetraLazyLayout(

            padding = padding,
            listState = listState,

            topPadding = 0.dp,
            itemSpacing = 5.dp,
            horizontalPadding = 15.dp,
            bottomPadding = 15.dp,

            content = {

                categoryLazyContent(

                    categoriesState = categoriesState,
                    visibleCategories = visibleCategories,
                    filteredCategories = filteredCategories,

                    searchQuery = searchQuery,
                    defaultCategoryName =
                        defaultCategoryName,

                    navController = navController
                )
            }
        )
    }
}
