/*
 * A stateless row: the caller decides which item is selected and what a click does, and the one
 * selected flag drives both the colour and the check icon.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * One row of a selection sheet: the label, tinted and checked while it is the current choice.
 */
@Composable
internal fun SelectionItem(label: String, onClick: () -> Unit, selected: Boolean) {
    // The whole full-width Surface is the click target, not just the text.
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the label the remaining width, so the icon stays at the right edge.
            Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
            SortOptionCheckIcon(selected)
        }
    }
}
