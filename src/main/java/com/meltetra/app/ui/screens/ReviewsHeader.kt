/*
 * Renders the recent-reviews section header in a grid item with the shared view-all label. Its
 * action navigates straight to the recent_reviews route through the given NavController rather
 * than setting state.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RateReview
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.meltetra.app.R
import com.meltetra.app.ui.components.SectionHeader

@Composable
internal fun LazyGridItemScope.ReviewsHeader(
    navController: NavController
) {
    SectionHeader(
        title = stringResource(R.string.home_section_recent_reviews),
        action = stringResource(R.string.home_action_view_all),
        icon = Icons.Default.RateReview,
        onActionClick = { navController.navigate("recent_reviews") }
    )
}
