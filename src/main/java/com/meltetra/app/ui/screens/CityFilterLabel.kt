/*
 * Renders the label of the city filter chip from the selected city state.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.meltetra.app.R
import com.meltetra.app.data.CityDto

internal class CityFilterLabel(
    private val selectedCity: MutableState<CityDto?>,
) {
    @Composable
    operator fun RowScope.invoke() {
        // Shows the "all" string when no city is chosen or the chosen city's name is null.
        Text(selectedCity.value?.city ?: stringResource(R.string.search_filter_all))
    }
}
