/*
 * Handles a tap on a website control: it logs a click_web event tagged with the site address, then
 * tries to open that address in whatever app handles it.
 */
package com.meltetra.app.ui.screens

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.meltetra.app.data.PlaceDetailDto
import com.meltetra.app.util.trackEvent

import kotlinx.coroutines.CoroutineScope

internal class WebsiteAction(
    private val context: Context,
    private val scope: CoroutineScope,
    private val place: PlaceDetailDto
) : () -> Unit {
    override fun invoke() {
        // The event is logged before the launch, so it is recorded even when no app opens the
        // address.
        context.trackEvent(scope, place.id, eventType = "click_web", metadata = place.website)
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(place.website)).apply {
            // This flag is what allows the launch from a plain Context rather than an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(webIntent)
        } catch (_: ActivityNotFoundException) {
            // No app opens the address (none installed, or no scheme), so the tap does nothing.
        }
    }
}
