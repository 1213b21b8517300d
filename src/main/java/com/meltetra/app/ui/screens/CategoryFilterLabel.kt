/*
 * Renders the label of the category filter chip from the currently selected category.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.meltetra.app.R
import com.meltetra.app.data.CategoryDto

internal class CategoryFilterLabel(
    private val selectedCategory: MutableState<CategoryDto?>,
) {
    @Composable
    operator fun RowScope.invoke() {
        // Falls back to the localized "all" string when no category is selected or its
        // business_type is null.
        Text(selectedCategory.value?.business_type ?: stringResource(R.string.search_filter_all))
    }
}
