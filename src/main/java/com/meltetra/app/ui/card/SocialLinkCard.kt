/*
 * Shows one PlaceSocialDto as a tappable row: globe icon, platform name with its first letter
 * capitalised, the URL on one line, and an open-in-new icon. A tap hands the URL to the system as
 * an ACTION_VIEW intent.
 */
package com.meltetra.app.ui.card

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.meltetra.app.data.PlaceSocialDto
import com.meltetra.app.ui.components.MeltetraColors
import java.util.Locale

/**
 * A social media link of the place; a tap opens it.
 */
@Composable
fun SocialLinkCard(link: PlaceSocialDto) {
    val context = LocalContext.current
    GXCard(
        modifier = Modifier.fillMaxWidth().clickable {
            try {
                // FLAG_ACTIVITY_NEW_TASK lets the start work from whatever Context LocalContext
                // gives, not only an Activity; only ActivityNotFoundException is caught here, so
                // any other exception from startActivity is not.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (_: ActivityNotFoundException) {
                // No app opens the link, so the tap does nothing.
            }
        }
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Outlined.Public, null, tint = MeltetraColors.PrimaryColor)
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                // Only the first character changes, using the device locale: "instagram" becomes
                // "Instagram", "YOUTUBE" stays as it is, and an empty platform stays empty.
                Text(
                    link.platform.replaceFirstChar { it.titlecase(Locale.getDefault()) },
                    fontWeight = FontWeight.SemiBold,
                    color = MeltetraColors.PremiumBlack
                )
                // Long URLs are cut to one line with an ellipsis; the tap still opens the full
                // URL.
                Text(
                    link.url,
                    style = MaterialTheme.typography.bodySmall,
                    color = MeltetraColors.DarkGray,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Icon(Icons.AutoMirrored.Outlined.OpenInNew, null, tint = MeltetraColors.DarkGray)
        }
    }
}
