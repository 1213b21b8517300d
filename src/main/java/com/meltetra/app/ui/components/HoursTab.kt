/*
 * Shows opening hours in a GXCard, taking the first source that has data: the structured hours
 * map, then the plain openingHours lines, then a "not found" text. dayLabel maps server day keys
 * to localized names and is also used by BusyHoursChart.
 */
package com.meltetra.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.ui.card.GXCard
import com.meltetra.app.util.GXSectionTitle

/**
 * A day's index in this list is its sort position; keys are compared in lower case.
 */
private val weekDays = listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")

/**
 * A day key of the server ("monday" ...) in the user's language.
 */
@Composable
internal fun dayLabel(day: String): String = stringResource(
    when (day.lowercase()) {
        "monday" -> R.string.day_monday
        "tuesday" -> R.string.day_tuesday
        "wednesday" -> R.string.day_wednesday
        "thursday" -> R.string.day_thursday
        "friday" -> R.string.day_friday
        "saturday" -> R.string.day_saturday
        "sunday" -> R.string.day_sunday
        else -> R.string.day_other
    }
)

/**
 * Opening hours, Monday first: hours maps a day to "HH:mm-HH:mm", "closed" or "24h"; without it
 * the place's own text lines (openingHours) are shown.
 */
@Composable
fun HoursTab(hours: Map<String, String>?, openingHours: List<String>?) {
    GXCard(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            GXSectionTitle(stringResource(R.string.place_detail_tab_hours))
            when {
                // The sort key is the weekday index, with unknown keys given 7 so they come after
                // Sunday; sortedBy is stable, so several unknown keys keep the map's order. For
                // example "Sunday" sorts at 6 and "holiday" at 7.
                !hours.isNullOrEmpty() -> hours.entries.sortedBy { weekDays.indexOf(it.key.lowercase()).let { i -> if (i < 0) 7 else i } }
                    .forEach { (day, value) ->
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            Text(dayLabel(day), fontWeight = FontWeight.SemiBold, color = MeltetraColors.PremiumBlack)
                            // Only the exact lowercase values "closed" and "24h" are translated;
                            // "Closed" or "09:00-18:00" are shown as sent, and only "closed" gets
                            // the error color.
                            Text(
                                when (value) {
                                    "closed" -> stringResource(R.string.hours_closed)
                                    "24h" -> stringResource(R.string.hours_24)
                                    else -> value
                                },
                                color = if (value == "closed") MeltetraColors.Error else MeltetraColors.DarkGray
                            )
                        }
                    }
                // Reached only when hours is null or empty; the lines are shown unchanged.
                !openingHours.isNullOrEmpty() -> openingHours.forEach {
                    Text(it, style = MaterialTheme.typography.bodyMedium)
                }
                else -> Text(stringResource(R.string.time_not_found), color = MeltetraColors.DarkGray)
            }
        }
    }
}
