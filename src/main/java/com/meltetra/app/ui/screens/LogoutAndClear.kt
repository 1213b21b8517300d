package com.meltetra.app.ui.screens

import com.meltetra.app.data.ApiClient
import com.meltetra.app.ui.AppStateViewModel

/**
 * The local session is cleared even when the server logout call fails.
 */
suspend fun logoutAndClear(viewModel: AppStateViewModel) {
    // Server logout; any failure is ignored
    runCatching { ApiClient.service.logout() }
    // Clear local session
    viewModel.logout()
    // Clear cached UI state
    viewModel.clearAllUiStates()
}
