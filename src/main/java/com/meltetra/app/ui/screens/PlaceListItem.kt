/*
 * Draws one row of the map's result list as a clickable rounded surface. A fixed-width number
 * comes first, then the name and an optional address, each cut to one line with an ellipsis.
 * Selection changes only the background colour.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.meltetra.app.data.PlaceDto

/** A numbered row of the results list over the map: name and address; the selected place is highlighted. */
@Composable
internal fun PlaceListItem(place: PlaceDto, isSelected: Boolean, onClick: () -> Unit, number: Int) {
    // The whole surface takes the click. Its colour is primaryContainer when selected and surface
    // otherwise.
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = if (isSelected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface,
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The 32 dp width keeps names aligned across rows; the number is printed exactly as
            // the caller passes it.
            Text("$number", modifier = Modifier.width(32.dp), fontWeight = FontWeight.Bold)
            Column {
                Text(place.name, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // With a null address, the row shows the name alone.
                place.formatted_address?.let {
                    Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
}
