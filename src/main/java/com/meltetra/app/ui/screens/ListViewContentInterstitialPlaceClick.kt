/*
 * Deferred click handed to the interstitial ad manager; invoking it passes the stored place to
 * onPlaceClick.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.data.PlaceDto

internal class ListViewContentInterstitialPlaceClick(
    private val onPlaceClick: (PlaceDto) -> Unit,
    private val place: PlaceDto,
) : () -> Unit {
    override fun invoke() {
        onPlaceClick(place)
    }
}
