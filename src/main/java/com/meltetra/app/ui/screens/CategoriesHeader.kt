/*
 * Renders the popular-categories header in a grid item; its view-all action does not navigate but
 * sets a caller-owned boolean state.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Whatshot
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.meltetra.app.R
import com.meltetra.app.ui.components.SectionHeader

@Composable
internal fun LazyGridItemScope.CategoriesHeader(
    showAllCategories: MutableState<Boolean>
) {
    // The click only ever sets the flag to true and never clears it, so the caller decides when to
    // show and hide the full list.
    SectionHeader(
        title = stringResource(R.string.home_section_popular_categories),
        action = stringResource(R.string.home_action_view_all),
        icon = Icons.Default.Whatshot,
        onActionClick = { showAllCategories.value = true }
    )
}
