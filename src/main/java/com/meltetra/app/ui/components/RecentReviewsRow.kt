/*
 * Renders the home recent-reviews block from a list the caller passes in, and navigates through
 * the NavController it receives. The header action goes to the recent_reviews route, and each card
 * goes to place/{place_id}. Each card is fixed at 280 dp wide so it fits in the horizontal strip.
 */
package com.meltetra.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RateReview
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.meltetra.app.R
import com.meltetra.app.data.RecentReviewDto
import com.meltetra.app.ui.card.HomeRecentReviewCard
import com.meltetra.app.util.PaginationConfig

/**
 * The home recent reviews: a header whose "view all" opens recent_reviews, and a sideways strip
 * of at most 10 reviews, each opening its place.
 */
@Composable
fun RecentReviewsRow(reviews: List<RecentReviewDto>, navController: NavController) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        SectionHeader(
            title = stringResource(R.string.home_section_recent_reviews),
            action = stringResource(R.string.home_action_view_all),
            icon = Icons.Default.RateReview,
            onActionClick = { navController.navigate("recent_reviews") }
        )
        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // The number of cards comes from PaginationConfig.homeRecentReviewsCount. The key
            // joins source and review_ref: source a with ref 7 gives a_7, so the same ref from two
            // sources stays distinct.
            items(items = reviews.take(PaginationConfig.homeRecentReviewsCount), key = { "${it.source}_${it.review_ref}" }) { rev ->
                HomeRecentReviewCard(rev, Modifier.width(280.dp)) { navController.navigate("place/${rev.place_id}") }
            }
        }
    }
}
