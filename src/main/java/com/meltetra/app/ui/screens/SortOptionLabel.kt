/*
 * Renders one sort option as plain text. Only the colour depends on isSelected, so the size and
 * style stay the same whichever option is chosen.
 */
package com.meltetra.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraTypography
import com.meltetra.app.util.PlaceSortOption

/** Sort Option Label: the selected option's text is primary-coloured. */
@Composable
internal fun SortOptionLabel(option: PlaceSortOption, isSelected: Boolean) {
    // The text is option.label as given, with no fallback.
    Text(
        option.label,
        style = MeltetraTypography.bodyLarge,
        color = if (isSelected) MeltetraColors.PrimaryColor else MeltetraColors.TextPrimary,
    )
}
