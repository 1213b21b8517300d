package com.meltetra.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraTypography
import com.meltetra.app.util.PlaceSortOption

/** The text of a sort menu item, in the primary colour when it is the selected option. */
@Composable
internal fun SortOptionLabel(option: PlaceSortOption, isSelected: Boolean) {
    Text(
        option.label,
        style = MeltetraTypography.bodyLarge,
        color = if (isSelected) MeltetraColors.primaryColor else MeltetraColors.textDark,
    )
}
