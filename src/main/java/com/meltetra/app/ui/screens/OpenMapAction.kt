/*
 * Handles a tap on a directions control: it logs a click_locale event for the place, builds a geo
 * URI for the coordinates labelled with the place name, then asks the system to show it.
 */
package com.meltetra.app.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.meltetra.app.data.PlaceDetailDto
import com.meltetra.app.util.trackEvent

import kotlinx.coroutines.CoroutineScope

internal class OpenMapAction(
    private val context: Context,
    private val scope: CoroutineScope,
    private val place: PlaceDetailDto,
    private val lat: Double?,
    private val lng: Double?
) : () -> Unit {
    override fun invoke() {
        context.trackEvent(scope, place.id, eventType = "click_locale")
        // Example: lat 45.1 and lng 9.2 give 45.1,9.2, which is used both as the map point and as
        // the search point.
        val dest = lat.toString() + "," + lng.toString()
        // Encoding escapes spaces, commas and other reserved characters so the name fits inside
        // the query.
        val nameQ = Uri.encode(place.name)
        // The result has the form geo:lat,lng?q=lat,lng(name), which map apps read as a labelled
        // pin.
        val geoUri = Uri.parse("geo:" + dest + "?q=" + dest + "(" + nameQ + ")")
        val mapIntent = Intent(Intent.ACTION_VIEW, geoUri).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(mapIntent)
    }
}
