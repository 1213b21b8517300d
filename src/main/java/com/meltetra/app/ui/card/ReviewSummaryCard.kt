/*
 * Draws the rating summary inside a GXCard as two columns: a fixed-width block with the section
 * title, the formatted average and the review count, and a flexible block of five horizontal bars.
 * Each bar's fill is that star's count divided by ratingSummary.total, so the bars show shares of
 * all reviews rather than being scaled to the largest star.
 */
package com.meltetra.app.ui.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.GXSectionTitle
import com.meltetra.app.util.RatingSummary
import com.meltetra.app.util.ratingNumberFormat

/**
 * The place's rating: the average, how many reviews, and a bar per star from 5 down to 1.
 */
@Composable
fun ReviewSummaryCard(ratingSummary: RatingSummary) {
    GXCard(modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The fixed 110dp width keeps the average block the same size whatever the number's
            // length; the bar column at weight(1f) takes the rest of the row.
            Column(Modifier.width(110.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                GXSectionTitle(stringResource(R.string.review_summary_card_title))
                Text(ratingNumberFormat.format(ratingSummary.average), style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
                Text(
                    stringResource(R.string.review_summary_card_total_reviews, ratingSummary.total),
                    style = MaterialTheme.typography.bodySmall,
                    color = MeltetraColors.DarkGray
                )
            }
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                (5 downTo 1).forEach { star ->
                    val count = ratingSummary.distribution[star] ?: 0
                    // With 10 reviews and 4 five-star ones, share is 0.4 and the gold fill covers
                    // 40% of the track; a total of 0 gives 0f instead of dividing by zero.
                    val share = if (ratingSummary.total > 0) count.toFloat() / ratingSummary.total else 0f
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("$star", style = MaterialTheme.typography.bodySmall, modifier = Modifier.width(12.dp))
                        Icon(Icons.Filled.Star, null, Modifier.size(12.dp), tint = MeltetraColors.StarGold)
                        // Grey track whose width is whatever the star label, icon and count leave;
                        // the inner box fills share of it.
                        Box(
                            Modifier.weight(1f).padding(horizontal = 6.dp).height(8.dp)
                                .background(MeltetraColors.MediumGray, RoundedCornerShape(4.dp))
                        ) {
                            Box(
                                Modifier.fillMaxWidth(share).fillMaxHeight()
                                    .background(MeltetraColors.StarGold, RoundedCornerShape(4.dp))
                            )
                        }
                        Text("$count", style = MaterialTheme.typography.bodySmall, color = MeltetraColors.DarkGray)
                    }
                }
            }
        }
    }
}
