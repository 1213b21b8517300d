/*
 * Renders one entry of the category and city lists inside a GXCard. The title and subtitle are
 * stacked on the left, and the action label sits on the right in the primary color. The text
 * styles come straight from MeltetraTypography, not from MaterialTheme.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.meltetra.app.ui.card.GXCard
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraTypography

/**
 * A row of the category and city lists: the name, its count below it and the action at the end;
 * the whole card is the button.
 */
@Composable
internal fun BrowseCard(title: String, subtitle: String, action: String, onClick: () -> Unit) {
    // clickable is on the card's modifier, so a tap anywhere on it, the action label included,
    // calls onClick. The label has no handler of its own.
    GXCard(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) makes the text column take the free width, so the action label stays at
            // the end of the row.
            Column(Modifier.weight(1f)) {
                Text(title, style = MeltetraTypography.titleMedium, fontWeight = FontWeight.SemiBold, color = MeltetraColors.TextPrimary)
                Text(subtitle, style = MeltetraTypography.bodySmall, color = MeltetraColors.DarkGray)
            }
            Text(action, style = MeltetraTypography.labelLarge, color = MeltetraColors.PrimaryColor)
        }
    }
}
