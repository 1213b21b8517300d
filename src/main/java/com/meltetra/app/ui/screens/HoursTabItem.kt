/*
 * Renders a lazy list item holding the hours tab, fed with both the detail's hours and the place's
 * own opening_hours.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.meltetra.app.data.PlaceDetailResponse
import com.meltetra.app.ui.components.HoursTab

internal class HoursTabItem(private val detail: PlaceDetailResponse) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        HoursTab(detail.hours, detail.place.opening_hours)
    }
}
