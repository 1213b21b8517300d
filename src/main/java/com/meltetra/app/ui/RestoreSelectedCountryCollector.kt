/*
 * Restores a saved country selection once: a non-null pair becomes a CountryDto and, if nothing is
 * selected yet, becomes the selection and triggers city and category loading.
 */
package com.meltetra.app.ui

import com.meltetra.app.data.CountryDto
import kotlinx.coroutines.flow.FlowCollector

internal class RestoreSelectedCountryCollector(
    private val viewModel: AppStateViewModel,
) : FlowCollector<Pair<String, String>?> {
    override suspend fun emit(value: Pair<String, String>?) {
        if (value != null && viewModel._selectedCountry.value == null) {
            val country = CountryDto(value.first, value.second, 0)
            viewModel._selectedCountry.value = country
            viewModel.loadCities(country.code)
            viewModel.loadCategories(countryCode = country.code)
        }
    }
}
