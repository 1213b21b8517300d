package com.meltetra.app.util

import android.content.Context
import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.EventTrackRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Returns at once without waiting for the request. It runs on the IO dispatcher inside scope, so
 * cancelling scope may drop it. The optional values default to null, so callers pass only what the
 * event needs.
 */
fun trackEvent(
    context: Context,
    scope: CoroutineScope,
    placeId: Long,
    event: String,
    eventValue: String? = null,
    rating: Int? = null,
    serviceId: Long? = null,
) {
    // Fire-and-forget: any failure of the tracking call is swallowed.
    scope.launch(Dispatchers.IO) {
        runCatching {
            ApiClient.service.trackPlaceEvent(
                EventTrackRequest(
                    placeId = placeId,
                    event = event,
                    deviceType = DeviceInfo.deviceType(context.applicationContext),
                    browser = DeviceInfo.browser(),
                    os = DeviceInfo.os(),
                    language = DeviceInfo.language(),
                    eventValue = eventValue,
                    rating = rating,
                    serviceId = serviceId,
                ),
            )
        }
    }
}
