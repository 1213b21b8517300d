/*
 * Lays out a section title row: an optional 22 dp icon in the primary color, the bold title, and
 * an optional text button at the end. The button appears only when action is non-null.
 * onActionClick defaults to a no-op, so a header given an action but no handler shows a button
 * that does nothing.
 */
package com.meltetra.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Section title with its icon, and an action link ("view all") at the end when action is given.
 */
@Composable
fun SectionHeader(
    title: String,
    action: String? = null,
    icon: ImageVector? = null,
    onActionClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (icon != null) {
            Icon(icon, contentDescription = null, tint = MeltetraColors.PrimaryColor, modifier = Modifier.size(22.dp))
        }
        // weight(1f) gives the title the space left between the icon and the action, which keeps
        // the button at the row's end.
        Text(
            title,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.ExtraBold,
            color = MeltetraColors.PremiumBlack
        )
        if (action != null) {
            TextButton(onClick = onActionClick) {
                Text(action, color = MeltetraColors.PrimaryColor, fontWeight = FontWeight.Bold)
            }
        }
    }
}
