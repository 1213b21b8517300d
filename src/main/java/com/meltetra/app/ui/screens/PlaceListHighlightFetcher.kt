/*
 * Fetches one page of places as a HighlightResponse, picking the endpoint by list type. Page, sort
 * and profile are read from state on each call, so every fetch uses their current values. The
 * coordinates stay as given when the fetcher was built.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.util.HighlightResponse
import com.meltetra.app.util.PlaceListType
import com.meltetra.app.util.PlaceSortOption

import kotlin.Pair

internal class PlaceListHighlightFetcher(
    private val listType: PlaceListType,
    private val code: String,
    private val perPage: Int,
    private val pageState: MutableState<Int>,
    private val selectedSort: MutableState<PlaceSortOption>,
    private val latLng: Pair<Double, Double>?,
    private val profile: State<UserProfileDto?>
) : suspend () -> HighlightResponse {
    override suspend fun invoke(): HighlightResponse {
        val api = ApiClient.service
        // Page, user id and sort key are read once, so whichever branch runs sends the same
        // snapshot; a null profile sends a null user id.
        val p = pageState.value
        val uid = profile.value?.id
        val s = selectedSort.value.key

        return when (listType) {
            // A null latLng sends both coordinates as null; each endpoint's places and total are
            // copied into the shared response type.
            PlaceListType.Popular -> api.popular(code, perPage, p, uid, s, latLng?.first, latLng?.second)
                .let { HighlightResponse(it.places, it.total) }

            PlaceListType.Latest -> api.latest(code, perPage, p, uid, s, latLng?.first, latLng?.second)
                .let { HighlightResponse(it.places, it.total) }

            PlaceListType.MostViewed -> api.mostViewed(code, perPage, p, uid, s, latLng?.first, latLng?.second)
                .let { HighlightResponse(it.places, it.total) }

            PlaceListType.Favorites -> api.favorites(code, perPage, p, uid, s, latLng?.first, latLng?.second)
                .let { HighlightResponse(it.places, it.total) }
        }
    }
}
