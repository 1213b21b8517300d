/*
 * Builds the home block of category chips from a list the caller supplies. A SectionHeader comes
 * first, and its action forwards to onShowAll. Below it, a horizontal LazyRow holds one
 * ModernCategoryChip per category. A tap on a chip hands the tapped CategoryDto back through
 * onCategoryClick, so navigation stays with the caller.
 */
package com.meltetra.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Whatshot
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.data.CategoryDto

/**
 * The home categories: a "popular categories" header whose "view all" calls onShowAll, and a row
 * of chips for the first 8 categories.
 */
@Composable
fun ModernCategoryChips(
    categories: List<CategoryDto>,
    defaultCategory: String,
    onShowAll: () -> Unit,
    onCategoryClick: (CategoryDto) -> Unit
) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        SectionHeader(
            title = stringResource(R.string.home_section_popular_categories),
            action = stringResource(R.string.home_action_view_all),
            icon = Icons.Default.Whatshot,
            onActionClick = onShowAll
        )
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Only the first 8 entries are shown. A list of 3 gives 3 chips, and an empty list
            // leaves the row empty while the header still offers view all.
            items(categories.take(8)) { category ->
                ModernCategoryChip(category, { onCategoryClick(category) }, defaultCategory)
            }
        }
    }
}
