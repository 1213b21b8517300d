/*
 * Builds a lazy list for picking a business category. It shows an "all" row that clears the
 * choice, then each category whose business type contains the search text. A row is highlighted
 * when its category_slug equals the selected category's slug.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.res.stringResource
import com.meltetra.app.R
import com.meltetra.app.data.CategoryDto

private class CategoryListBuilder(
    private val query: String,
    private val categories: List<CategoryDto>,
    private val onClear: () -> Unit,
    private val selectedCategory: CategoryDto?,
    private val onCategorySelect: (CategoryDto) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The "all" entry is only offered while no search text is entered
        if (query.isEmpty()) {
            scope.item {
                SelectionItem(
                    stringResource(R.string.search_filter_all),
                    onClear,
                    selectedCategory == null
                )
            }
        }
        // A query of only spaces hides the "all" row above but still lists every category
        // unfiltered.
        val filteredList = if (query.isBlank()) {
            categories
        } else {
            // The match ignores case and finds the text anywhere, so "caf" keeps "Cafe"; a missing
            // business type is compared as empty text.
            categories.filter { (it.business_type ?: "").contains(query, ignoreCase = true) }
        }
        scope.items(filteredList.size) { index ->
            val category = filteredList[index]
            val name = category.business_type ?: ""
            SelectionItem(
                name,
                { onCategorySelect(category) },
                category.category_slug == selectedCategory?.category_slug
            )
        }
    }
}
