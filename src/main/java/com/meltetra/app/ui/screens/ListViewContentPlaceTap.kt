/*
 * Gates card taps behind ads with a click counter kept on the shared view model, so the count
 * spans all cards; the place opens either directly or through the ad's callback.
 */
package com.meltetra.app.ui.screens

import android.app.Activity
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.util.InterstitialAdManager
import com.meltetra.app.util.RewardedAdManager

/**
 * Клик по карточке: в первую очередь rewarded (каждый 10-й клик), иначе interstitial (каждый 5-й клик).
 */
internal class ListViewContentPlaceTap(
    private val viewModel: AppStateViewModel,
    private val rewardedAdManager: RewardedAdManager,
    private val activity: Activity,
    private val interstitialAdManager: InterstitialAdManager,
    private val onPlaceClick: (PlaceDto) -> Unit,
    private val place: PlaceDto,
) : () -> Unit {
    override fun invoke() {
        viewModel.clickCounter++
        when {
            // This check comes before the 5 check because every multiple of 10 is also a multiple
            // of 5: clicks 5 and 15 get an interstitial, while clicks 10 and 20 get a rewarded ad.
            viewModel.clickCounter % 10 == 0 ->
                rewardedAdManager.show(activity, onClosed = ListViewContentRewardedPlaceClick(onPlaceClick, place))
            viewModel.clickCounter % 5 == 0 ->
                interstitialAdManager.show(activity, ListViewContentInterstitialPlaceClick(onPlaceClick, place))
            else -> onPlaceClick(place)
        }
    }
}
