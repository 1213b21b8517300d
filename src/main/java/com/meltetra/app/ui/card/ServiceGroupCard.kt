/*
 * Renders one ServiceGroup as a GXCard: a header row with the group's own icon and title, then one
 * row per entry of group.items in list order, each led by a small check icon tinted with
 * MeltetraColors.Success. Nothing in the card is clickable.
 */
package com.meltetra.app.ui.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.GXSectionTitle
import com.meltetra.app.util.ServiceGroup

/**
 * One "known for" group: its icon and title, then each item with a check mark.
 */
@Composable
fun ServiceGroupCard(group: ServiceGroup) {
    GXCard(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(group.icon, null, tint = MeltetraColors.PrimaryColor)
                // The title sits in its own Column so that its start padding separates it from the
                // icon.
                Column(Modifier.padding(start = 10.dp)) { GXSectionTitle(group.title) }
            }
            group.items.forEach { item ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The icon has no content description; the item text beside it is what
                    // accessibility services read.
                    Icon(Icons.Filled.Check, null, Modifier.size(16.dp), tint = MeltetraColors.Success)
                    Text(item, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
    }
}
