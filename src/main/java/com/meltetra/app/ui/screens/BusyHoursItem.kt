/*
 * Holds a map of busy-hour lists and, when invoked as a lazy list item, draws it with
 * BusyHoursChart.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.meltetra.app.ui.components.BusyHoursChart
import com.meltetra.app.util.BusyHour

internal class BusyHoursItem(private val busyHours: Map<String, List<BusyHour>>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        BusyHoursChart(busyHours)
    }
}
