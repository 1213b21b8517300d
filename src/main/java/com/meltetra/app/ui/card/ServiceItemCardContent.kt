/*
 * Lays out one ServiceItem in a padded column, and each block shows only when its data is there.
 * The description preview and the "read more" button share the raw HTML: the preview parses it for
 * display, while the button hands the unparsed string up through onDialogTextChange to whoever
 * owns the dialog state. dialogText is accepted but not read in this body. The link button's
 * handler comes from ServiceItemClickAction, which gets the context, scope and placeId.
 */
package com.meltetra.app.ui.card

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.ServiceItem
import com.meltetra.app.util.UltraProAsyncImage
import kotlinx.coroutines.CoroutineScope

/**
 * One service of a section: image, title, a three-line preview of its description with "read
 * more" (hands the full HTML to the section's dialog), its prices, and its link button when it has
 * a URL.
 */
@Composable
fun ServiceItemCardContent(
    item: ServiceItem,
    dialogText: String?,
    onDialogTextChange: (String?) -> Unit,
    context: Context,
    scope: CoroutineScope,
    placeId: Long
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A null or blank imageUrl skips the image entirely, so no empty 140dp gap is left.
        if (!item.imageUrl.isNullOrBlank()) {
            UltraProAsyncImage(
                url = item.imageUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp),
                cornerRadiusDpBottom = 12
            )
        }
        Text(item.title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        val description = item.description
        if (!description.isNullOrBlank()) {
            // Keyed on description, so the HTML is parsed again only when the text changes, not on
            // every recomposition.
            val preview = remember(description) { AnnotatedString.fromHtml(description) }
            Text(
                preview,
                style = MaterialTheme.typography.bodyMedium,
                color = MeltetraColors.DarkGray,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
            // Passes the original HTML string, not the parsed preview.
            TextButton(onClick = { onDialogTextChange(description) }) {
                Text(stringResource(R.string.service_section_card_read_more), color = MeltetraColors.PrimaryColor)
            }
        }
        // Null prices behave like an empty list and draw no rows.
        item.prices.orEmpty().forEach { price ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(price.title, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
                // trim drops the space left by an empty symbol: price "12" with symbol "" becomes
                // "12 " and then "12".
                Text(
                    "${price.price} ${price.currencySymbol}".trim(),
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Bold,
                    color = MeltetraColors.PremiumBlack
                )
            }
        }
        // Items without a link get no button
        if (!item.buttonUrl.isNullOrBlank()) {
            // The keys are item and placeId only; when just context or scope change, the
            // remembered handler keeps the ones it was built with.
            Button(
                onClick = remember(item, placeId) { ServiceItemClickAction(item, context, scope, placeId) },
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MeltetraColors.PrimaryColor)
            ) {
                // Only a null label falls back to the default text; an empty label gives an empty
                // button.
                Text(item.buttonLabel ?: stringResource(R.string.service_section_card_default_button))
            }
        }
    }
}
