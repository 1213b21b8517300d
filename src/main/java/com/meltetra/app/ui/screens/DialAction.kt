/*
 * Handles a tap on a call control: it first logs a click_phone event tagged with the place's phone
 * number, then opens the dialer prefilled with that number.
 */
package com.meltetra.app.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.meltetra.app.data.PlaceDetailDto
import com.meltetra.app.util.trackEvent

import kotlinx.coroutines.CoroutineScope

internal class DialAction(
    private val context: Context,
    private val scope: CoroutineScope,
    private val place: PlaceDetailDto
) : () -> Unit {
    override fun invoke() {
        context.trackEvent(scope, place.id, eventType = "click_phone", metadata = place.formatted_phone_number)
        // ACTION_DIAL only fills in the dialer, so no call permission is needed and the user still
        // places the call.
        val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${place.formatted_phone_number}")).apply {
            // The flag lets startActivity work from a non-Activity context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(callIntent)
    }
}
