/*
 * Draws a row with the review count on the left and a sort button on the right that opens a
 * dropdown. It keeps no state of its own: it reads and writes only the three MutableStates passed
 * in. The count is read from totalCount, and the button opens the menu by setting sortExpanded.
 * The menu items come from DropdownSortMenuContent, which is handed the options together with
 * selectedSort and sortExpanded.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Sort
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.PlaceSortOption

/**
 * Header of the recent reviews: their number and the sort dropdown. Picking an option only sets
 * it; the screen reloads from the first page when the sort changes.
 */
@Composable
internal fun RecentReviewsSortContent(
    totalCount: MutableState<Int>,
    sortExpanded: MutableState<Boolean>,
    selectedSort: MutableState<PlaceSortOption>,
    sortOptions: List<PlaceSortOption>,
) {
    Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(R.string.recent_reviews_result_count, totalCount.value),
            style = MaterialTheme.typography.labelLarge.copy(color = MeltetraColors.PremiumBlack, fontWeight = FontWeight.ExtraBold),
        )
        // The weighted spacer takes all free width, pushing the sort button to the end of the row.
        Spacer(Modifier.weight(1f))
        // The Box anchors the dropdown to the button's position.
        Box(contentAlignment = Alignment.TopStart) {
            OutlinedButton(
                onClick = { sortExpanded.value = true },
                shape = RoundedCornerShape(14.dp),
                border = androidx.compose.foundation.BorderStroke(1.dp, MeltetraColors.MediumGray),
                colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.White, contentColor = MeltetraColors.PremiumBlack),
            ) {
                // The label text beside the icon already names the action, so the icon has no
                // description of its own.
                Icon(Icons.Filled.Sort, contentDescription = null)
                Spacer(Modifier.width(6.dp))
                Text(selectedSort.value.label)
            }
            DropdownMenu(
                expanded = sortExpanded.value,
                onDismissRequest = { sortExpanded.value = false },
                modifier = Modifier.background(Color.White),
            ) {
                with(DropdownSortMenuContent(sortOptions, selectedSort, sortExpanded)) { invoke() }
            }
        }
    }
}
