/*
 * Tracks connectivity in the view model and calls retryConnection only on a false-to-true
 * transition.
 */
package com.meltetra.app.ui

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveNetworkCollector(
    private val viewModel: AppStateViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(isConnected: Boolean) {
        // Must be read before the next line overwrites the state.
        val wasDisconnected = viewModel._networkState.value.not()
        viewModel._networkState.value = isConnected
        if (wasDisconnected && isConnected) {
            viewModel.retryConnection()
        }
    }
}
