package com.meltetra.app.util

import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.PlaceDetailResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Second try at a place: the public detail, without the user's own fields. Null when that fails
 * too.
 */
suspend fun fetchPlaceDetailFallback(placeId: Long): PlaceDetailResponse? = withContext(Dispatchers.IO) {
    runCatching { ApiClient.service.placeDetail(placeId, null) }.getOrNull()
}
