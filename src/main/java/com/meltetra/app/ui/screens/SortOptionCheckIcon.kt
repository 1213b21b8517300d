/*
 * Draws a 16 dp check mark in the primary color beside a sort option, and draws nothing when that
 * option is not selected.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.meltetra.app.ui.components.MeltetraColors

/** Sort Option Icon */
@Composable
internal fun SortOptionCheckIcon(isSelected: Boolean) {
    if (isSelected) {
        // The null content description marks the icon as decorative for accessibility.
        Icon(
            Icons.Default.Check,
            null,
            Modifier.size(16.dp),
            tint = MeltetraColors.PrimaryColor,
        )
    }
}
