package com.meltetra.app.ui.screens

import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.meltetra.app.R
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.ui.components.LoadingRow
import com.meltetra.app.ui.components.PageEnd

/**
 * CityCategoriesScreen's list: a loading row, or one card per visible category of the city, or a
 * note when the city has none. A card opens the category's places within the city.
 */
internal fun LazyListScope.categoryItems(
    categoriesInfo: MutableState<List<CategoryDto>>,
    isLoading: MutableState<Boolean>,
    visibleCategories: List<CategoryDto>,
    defaultCategoryName: String,
    navController: NavController,
    citySlug: String,
    cityName: String?
) {
    if (isLoading.value) {
        item { LoadingRow() }
        return
    }
    if (categoriesInfo.value.isEmpty()) {
        item { PageEnd(stringResource(R.string.city_categories_screen_empty)) }
        return
    }
    items(visibleCategories, key = { it.category_slug ?: it.business_type.orEmpty() }) { category ->
        val name = category.business_type ?: defaultCategoryName
        BrowseCard(
            title = name,
            subtitle = stringResource(R.string.city_categories_screen_total_format, category.total),
            action = stringResource(R.string.city_categories_screen_view_businesses),
            // A category without a slug has no places route to open.
            onClick = {
                category.category_slug?.let { slug ->
                    navController.navigate(
                        "category_places/$slug?name=${Uri.encode(name)}&total=${category.total}&city=${Uri.encode(citySlug)}"
                    )
                }
            }
        )
    }
}
