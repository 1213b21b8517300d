/*
 * Sends a place event with device metadata to the server on an IO coroutine; the Context extension
 * forwards to this same function and passes its metadata as the event value.
 */
package com.meltetra.app.util

import android.content.Context
import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.EventTrackRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Returns at once; the request runs in the given scope, so cancelling that scope can drop an event
 * that has not been sent.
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
            // Device metadata is read on the IO dispatcher when the coroutine runs, using the
            // application context rather than the caller's context.
            ApiClient.service.trackPlaceEvent(
                EventTrackRequest(
                    place_id = placeId,
                    event = event,
                    device_type = DeviceInfo.deviceType(context.applicationContext),
                    browser = DeviceInfo.browser(),
                    os = DeviceInfo.os(),
                    lang = DeviceInfo.language(),
                    event_value = eventValue,
                    rating = rating,
                    service_id = serviceId,
                ),
            )
        }
    }
}

/**
 * The same event sent from a Context; metadata goes as the event value.
 */
fun Context.trackEvent(scope: CoroutineScope, placeId: Long, eventType: String, metadata: String? = null) =
    trackEvent(this, scope, placeId, eventType, eventValue = metadata)
