/*
 * Returns the row content for a lazy city list: the row at each index shows that city's name,
 * highlighted when its slug equals the selected city's.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.meltetra.app.data.CityDto

internal fun cityItemContent(
    items: List<CityDto>,
    onCitySelect: (CityDto) -> Unit,
    selectedCity: CityDto?
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val city = items[index]
    val cityName = city.city
    SelectionItem(
        cityName,
        { onCitySelect(city) },
        city.slug == selectedCity?.slug
    )
}
