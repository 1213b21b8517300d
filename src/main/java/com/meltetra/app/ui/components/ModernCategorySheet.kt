/*
 * Presents the category list in a ModalBottomSheet with a title, a search field and a scrolling
 * list of rows. The field is controlled: it shows query and reports every keystroke through
 * onQueryChange, so the caller owns both the text and the list it passes in. Tapping a row reports
 * its CategoryDto through onCategoryClick. Closing the sheet by swipe, back press or outside tap
 * calls onDismiss. A row tap does not close the sheet on its own; the caller decides that.
 */
package com.meltetra.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.data.CategoryDto

/**
 * Bottom sheet with every category and a search field; the caller filters the list by query.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModernCategorySheet(
    query: String,
    onQueryChange: (String) -> Unit,
    categories: List<CategoryDto>,
    onDismiss: () -> Unit,
    onCategoryClick: (CategoryDto) -> Unit
) {
    // Read once here and reused as the fallback name for every row whose business_type is null.
    val defaultCategory = stringResource(R.string.modern_category_chip_default_category)
    // The container color is set to white instead of the theme's sheet color.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Color.White) {
        // navigationBarsPadding keeps the last rows above the system navigation bar. There is no
        // top padding, since the sheet's drag handle sits above this column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(
                stringResource(R.string.modern_category_sheet_title),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.ExtraBold,
                color = MeltetraColors.PremiumBlack
            )
            // singleLine keeps the query on one line, so the Enter key cannot put a line break
            // into the search text.
            OutlinedTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                placeholder = { Text(stringResource(R.string.modern_category_sheet_search_placeholder)) },
                leadingIcon = {
                    Icon(Icons.Outlined.Search, contentDescription = stringResource(R.string.modern_category_sheet_search_icon_desc))
                },
                shape = RoundedCornerShape(14.dp)
            )
            LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // On each row, background and clickable come before padding, so the 14 dp inner
                // padding is part of both the rounded background and the touch area.
                items(categories) { category ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MeltetraColors.LightGray2, RoundedCornerShape(14.dp))
                            .clickable { onCategoryClick(category) }
                            .padding(14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) gives the text column the remaining width and pushes the
                        // arrow icon to the end of the row.
                        Column(Modifier.weight(1f)) {
                            Text(category.business_type ?: defaultCategory, fontWeight = FontWeight.Bold, color = MeltetraColors.PremiumBlack)
                            Text(
                                stringResource(R.string.modern_category_sheet_business_count, category.total),
                                style = MaterialTheme.typography.bodySmall,
                                color = MeltetraColors.DarkGray
                            )
                        }
                        // The trailing arrow is auto-mirrored, so it points the right way in
                        // right-to-left layouts.
                        Icon(
                            Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = stringResource(R.string.modern_category_sheet_arrow_icon_desc),
                            tint = MeltetraColors.DarkGray
                        )
                    }
                }
            }
        }
    }
}
