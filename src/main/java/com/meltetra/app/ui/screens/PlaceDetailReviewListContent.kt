/*
 * Provides the header above a place's reviews and the notice shown to signed-out users in place of
 * the review form. The header shows the review count and a sort dropdown whose open state lives in
 * reviewSortExpanded. Choosing a different sort resets reviewPage, apiReviews and apiTotalPages.
 * Reloading is left to whatever observes those states.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.CombinedReview
import com.meltetra.app.util.ReviewSort

/**
 * Used by both the menu's dismiss and each item's click, so every path closes the menu the same
 * way.
 */
internal fun setReviewSortExpanded(reviewSortExpanded: MutableState<Boolean>, value: Boolean) {
    reviewSortExpanded.value = value
}

/**
 * The review count and the sort menu above the reviews. A new sort starts again from page 1 of the
 * server's reviews.
 */
@Composable
internal fun placeDetailReviewListContent(
    reviewCount: Int,
    reviewSortExpanded: MutableState<Boolean>,
    reviewSort: MutableState<ReviewSort>,
    reviewPage: MutableState<Int>,
    apiReviews: SnapshotStateList<CombinedReview>,
    apiTotalPages: MutableState<Int>,
) {
    // The count text takes weight 1, which pushes the sort button to the end of the row.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(R.string.place_detail_review_count, reviewCount),
            fontWeight = FontWeight.SemiBold,
            color = MeltetraColors.PremiumBlack,
            modifier = Modifier.weight(1f)
        )
        Box {
            // The click handler is an OpenReviewSortMenu built on the same expanded state that the
            // dropdown below reads.
            TextButton(onClick = OpenReviewSortMenu(reviewSortExpanded)) {
                Text(stringResource(reviewSort.value.label))
                Icon(Icons.Filled.ArrowDropDown, null)
            }
            // Dismissing by tapping outside closes the menu without changing the sort.
            DropdownMenu(expanded = reviewSortExpanded.value, onDismissRequest = { setReviewSortExpanded(reviewSortExpanded, false) }) {
                // One item is shown per ReviewSort entry, in declaration order.
                ReviewSort.entries.forEach { sort ->
                    DropdownMenuItem(
                        text = { Text(stringResource(sort.label)) },
                        onClick = {
                            if (sort != reviewSort.value) {
                                // The sort is set, then page 1, an empty list and one total page,
                                // so loading starts fresh. Picking the current sort skips this
                                // block and keeps the loaded reviews.
                                reviewSort.value = sort
                                reviewPage.value = 1
                                apiReviews.clear()
                                apiTotalPages.value = 1
                            }
                            setReviewSortExpanded(reviewSortExpanded, false)
                        }
                    )
                }
            }
        }
    }
}

/**
 * What a logged-out user sees in place of the review form.
 */
@Composable
internal fun placeDetailLoginPromptContent() {
    // A lock icon in the primary colour and a bold prompt, followed by the explanatory line.
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Outlined.Lock, null, tint = MaterialTheme.colorScheme.primary)
            Text(
                stringResource(R.string.place_detail_review_login_prompt),
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(start = 8.dp)
            )
        }
        Text(stringResource(R.string.place_detail_review_login_subtext), style = MaterialTheme.typography.bodyMedium)
    }
}
