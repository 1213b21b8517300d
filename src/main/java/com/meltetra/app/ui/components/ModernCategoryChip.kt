/*
 * Draws one category as a white chip with a thin gray border, and the whole chip calls the
 * caller's onClick when tapped. The first line shows the category name, or defaultCategory when
 * business_type is null. The second line formats the category's total through a string resource.
 * ModernCategoryChips draws these chips and passes in its own default label.
 */
package com.meltetra.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.data.CategoryDto

/**
 * A category as a tappable chip: its name (defaultCategory when it has none) and its number of
 * businesses.
 */
@Composable
fun ModernCategoryChip(
    category: CategoryDto,
    onClick: () -> Unit,
    defaultCategory: String = stringResource(R.string.modern_category_chip_default_category)
) {
    // Surface with onClick makes the whole chip one touch target, so the two texts need no click
    // handlers of their own.
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(14.dp),
        color = Color.White,
        border = BorderStroke(1.dp, MeltetraColors.MediumGray)
    ) {
        Column(Modifier.padding(horizontal = 14.dp, vertical = 8.dp)) {
            // maxLines = 1 keeps a long name on a single line, so the chip does not grow taller
            // than the other chips in the row.
            Text(
                category.business_type ?: defaultCategory,
                fontWeight = FontWeight.SemiBold,
                color = MeltetraColors.PremiumBlack,
                maxLines = 1
            )
            Text(
                stringResource(R.string.modern_category_chip_business_count, category.total),
                style = MaterialTheme.typography.bodySmall,
                color = MeltetraColors.DarkGray
            )
        }
    }
}
