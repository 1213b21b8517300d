/*
 * Mirrors each emitted LanguageUi into the view model's language state as it arrives.
 */
package com.meltetra.app.ui

import com.meltetra.app.util.LanguageUi
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveLanguageCollector(
    private val viewModel: AppStateViewModel,
) : FlowCollector<LanguageUi> {
    override suspend fun emit(value: LanguageUi) { viewModel._language.value = value }
}
