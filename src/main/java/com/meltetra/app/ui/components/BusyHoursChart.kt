/*
 * Draws one labelled row of bars per day of busyHours, in the map's own iteration order, not
 * sorted by weekday. Each day is scaled on its own, with its highest value mapped to the tallest
 * bar, so heights compare hours within a day, not across days. dayLabel from HoursTab turns each
 * day key into text.
 */
package com.meltetra.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.ui.card.GXCard
import com.meltetra.app.util.BusyHour
import com.meltetra.app.util.GXSectionTitle

/**
 * How busy the place is by hour, one bar chart per day; bars are scaled to the day's busiest hour.
 */
@Composable
fun BusyHoursChart(busyHours: Map<String, List<BusyHour>>) {
    GXCard(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            GXSectionTitle(stringResource(R.string.busy_hours_chart_title))
            // An empty map shows only this message; the loop below then draws nothing.
            if (busyHours.isEmpty()) {
                Text(stringResource(R.string.busy_hours_chart_no_data), color = MeltetraColors.DarkGray)
            }
            busyHours.forEach { (day, slots) ->
                Text(dayLabel(day), fontWeight = FontWeight.SemiBold, color = MeltetraColors.PremiumBlack)
                // coerceAtLeast(1) keeps the divisor positive when every slot of the day is 0 or
                // negative.
                val max = slots.maxOf { it.value }.coerceAtLeast(1)
                Row(
                    Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Bottom,
                    horizontalArrangement = Arrangement.spacedBy(3.dp)
                ) {
                    slots.forEach { slot ->
                        Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .height((4 + 56 * slot.value.coerceAtLeast(0) / max).dp)
                                    .background(MeltetraColors.PrimaryColor, RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp))
                            )
                            Text(slot.hour, style = MaterialTheme.typography.labelSmall, color = MeltetraColors.DarkGray, maxLines = 1)
                        }
                    }
                }
            }
        }
    }
}
