/*
 * Records a click event for the place, then starts turn-by-turn navigation to the place's
 * coordinates in the Google Maps app.
 */
package com.meltetra.app.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.util.trackEvent
import kotlinx.coroutines.CoroutineScope

private class OpenInMaps(
    private val context: Context,
    private val scope: CoroutineScope,
    private val place: PlaceDto,
) : () -> Unit {
    override fun invoke() {

        trackEvent(
            context,
            scope,
            place.id,
            "click_locale"
        )

        val mapsIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("google.navigation:q=${place.latitude},${place.longitude}")
        )

        // Setting the package limits the intent to that one app; if it is not installed,
        // startActivity throws ActivityNotFoundException.
        mapsIntent.setPackage("com.google.android.apps.maps")

        context.startActivity(mapsIntent)
    }
}
