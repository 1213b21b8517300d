/*
 * Shows one PlaceDto in a fixed-width GXCard, and the whole card is the tap target for onClick.
 * UltraProAsyncImage is called with business_image whatever its value, while the text lines below
 * drop any part whose value is null.
 */
package com.meltetra.app.ui.card

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.UltraProAsyncImage
import com.meltetra.app.util.ratingNumberFormat

/**
 * Small card of a similar place: image, name, type and city, rating and views.
 */
@Composable
fun SimilarPlaceCard(place: PlaceDto, onClick: () -> Unit) {
    // clickable sits on the card's own modifier, so a tap anywhere on it, image included, calls
    // onClick.
    GXCard(modifier = Modifier.width(220.dp).clickable(onClick = onClick)) {
        Column {
            UltraProAsyncImage(place.business_image, Modifier.fillMaxWidth().height(110.dp))
            Column(Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                Text(place.name, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // listOfNotNull drops missing parts: type "Cafe" with no city gives "Cafe", both
                // give "Cafe · Rome", and neither gives an empty line that still takes its height.
                Text(
                    listOfNotNull(place.business_type, place.city_name).joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall,
                    color = MeltetraColors.TextSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // No rating means no star and no number; the two trailing spaces keep the
                    // rating apart from the views text.
                    place.rating?.let {
                        Icon(Icons.Filled.Star, null, Modifier.size(14.dp), tint = MeltetraColors.StarGold)
                        Text(ratingNumberFormat.format(it) + "  ", style = MaterialTheme.typography.bodySmall)
                    }
                    // A null views value hides the label too; otherwise it reads as the localized
                    // label, a colon and the raw value.
                    place.views?.let {
                        Text(
                            "${stringResource(R.string.similar_place_card_views_label)}: $it",
                            style = MaterialTheme.typography.bodySmall,
                            color = MeltetraColors.TextSecondary
                        )
                    }
                }
            }
        }
    }
}
