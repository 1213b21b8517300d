package com.meltetra.app.ui.screens

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.meltetra.app.R
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.ui.components.PageEnd

/**
 * CategoryScreen's list: the search field, one card per visible category, then a note when nothing
 * matches or when every match is shown. A card opens the category's places.
 */
internal fun LazyListScope.categoryLazyContent(
    categoriesState: State<List<CategoryDto>>,
    visibleCategories: List<CategoryDto>,
    filteredCategories: List<CategoryDto>,
    searchQuery: MutableState<String>,
    defaultCategoryName: String,
    navController: NavController
) {
    item {
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = searchQuery.value,
            onValueChange = { searchQuery.value = it },
            label = { Text(stringResource(R.string.category_screen_search_label)) },
            singleLine = true,
        )
    }
    items(visibleCategories, key = { it.category_slug ?: it.business_type.orEmpty() }) { category ->
        val name = category.business_type ?: defaultCategoryName
        BrowseCard(
            title = name,
            subtitle = stringResource(R.string.category_screen_total, category.total),
            action = stringResource(R.string.category_screen_view_businesses),
            // A category without a slug has no places route to open.
            onClick = {
                category.category_slug?.let { slug ->
                    navController.navigate("category_places/$slug?name=${Uri.encode(name)}&total=${category.total}")
                }
            }
        )
    }
    // The notes wait for the categories to arrive, so an empty list while loading shows neither.
    if (categoriesState.value.isNotEmpty()) {
        if (filteredCategories.isEmpty()) {
            item { PageEnd(stringResource(R.string.category_screen_empty)) }
        } else if (visibleCategories.size >= filteredCategories.size) {
            item { PageEnd(stringResource(R.string.category_screen_end)) }
        }
    }
}
