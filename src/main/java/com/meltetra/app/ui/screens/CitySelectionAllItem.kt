/*
 * Returns the leading "all" row for a city list, which calls onClear when tapped and is
 * highlighted only while no city is selected.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.meltetra.app.R
import com.meltetra.app.data.CityDto

internal fun citySelectionAllItem(
    onClear: () -> Unit,
    selectedCity: CityDto?
): @Composable LazyItemScope.() -> Unit = {
    SelectionItem(
        stringResource(R.string.search_filter_all),
        onClear,
        selectedCity == null
    )
}
