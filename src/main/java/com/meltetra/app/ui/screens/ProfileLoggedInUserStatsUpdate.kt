/*
 * Refreshes five counters for one user by sending five requests with perPage 1 and reading only
 * the total field of each response. Each request stands alone: an exception, a null response or a
 * success value that is not true leaves that counter unchanged, and the next request still runs.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import com.meltetra.app.data.ApiClient

// Giriş yapmış kullanıcının istatistiklerini (favori sayısı, yorumlar) API'den çekerek günceller.
internal class ProfileLoggedInUserStatsUpdate(
    private val favoritePlacesTotal: MutableState<Int>,
    private val userId: Long,
    private val reviewApprovedTotal: MutableState<Int>,
    private val reviewPendingTotal: MutableState<Int>,
    private val reviewAnsweredTotal: MutableState<Int>,
    private val reviewUnansweredTotal: MutableState<Int>,
) {
    /**
     * The calls run one after another in the caller's coroutine, so update returns only after all
     * five have finished or failed.
     */
    suspend fun update() {
        runCatching {
            ApiClient.service.placeFavorites(userId = userId, perPage = 1, sort = "new", lat = null, lng = null)
        }
            .getOrNull()
            ?.takeIf { it.success == true }
            ?.let { favoritePlacesTotal.value = it.total }

        // Approved and pending reviews are filtered by status, while answered and unanswered
        // reviews are filtered by extra, so the two pairs are counted by separate filters.
        runCatching { ApiClient.service.userReviews(userId = userId, perPage = 1, status = "approved") }
            .getOrNull()
            ?.takeIf { it.success == true }
            ?.let { reviewApprovedTotal.value = it.total }

        runCatching { ApiClient.service.userReviews(userId = userId, perPage = 1, status = "pending") }
            .getOrNull()
            ?.takeIf { it.success == true }
            ?.let { reviewPendingTotal.value = it.total }

        runCatching { ApiClient.service.userReviews(userId = userId, perPage = 1, extra = "answered") }
            .getOrNull()
            ?.takeIf { it.success == true }
            ?.let { reviewAnsweredTotal.value = it.total }

        runCatching { ApiClient.service.userReviews(userId = userId, perPage = 1, extra = "unanswered") }
            .getOrNull()
            ?.takeIf { it.success == true }
            ?.let { reviewUnansweredTotal.value = it.total }
    }
}
