/*
 * Reloads home content for the code of each emitted country, calling loadHome once per emission.
 */
package com.meltetra.app.ui

import com.meltetra.app.data.CountryDto
import kotlinx.coroutines.flow.FlowCollector

internal class OnUserChangedHomeCollector(private val viewModel: AppStateViewModel) : FlowCollector<CountryDto> {
    override suspend fun emit(value: CountryDto) {
        viewModel.loadHome(value.code)
    }
}
