/*
 * Replaces the favorite-id set from the server; thrown errors or success=false keep the old set.
 */
package com.meltetra.app.ui

import com.meltetra.app.data.ApiClient

internal suspend fun AppStateViewModel.fetchUserFavorites(userId: Long) {
    runCatching { ApiClient.service.getUserFavorites(userId) }
        .onSuccess { response ->
            if (response.success) _favoriteIds.value = response.data.toSet()
        }
}
