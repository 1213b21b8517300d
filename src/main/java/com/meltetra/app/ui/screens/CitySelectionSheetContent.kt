/*
 * Fills a lazy list for the city selection sheet: an all-cities row while the query is empty, then
 * the cities whose name contains the query, ignoring case.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import com.meltetra.app.data.CityDto

internal class CitySelectionSheetContent(
    private val query: String,
    private val cities: List<CityDto>,
    private val onClear: () -> Unit,
    private val selectedCity: CityDto?,
    private val onCitySelect: (CityDto) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        if (query.isEmpty()) {
            lazyColumn.item(content = citySelectionAllItem(onClear, selectedCity))
        }
        // A query of only spaces hides the all row but keeps every city, because isEmpty and
        // isBlank differ.
        val filtered =
            if (query.isBlank()) cities
            else cities.filter { it.city.contains(query, ignoreCase = true) }
        lazyColumn.items(
            count = filtered.size,
            key = null,
            contentType = ItemContentTypeAt(NoCityContentType, filtered),
            itemContent = cityItemContent(filtered, onCitySelect, selectedCity),
        )
    }
}
