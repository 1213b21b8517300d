/*
 * Loads one interstitial ad into a single held slot and shows it on request, handing control back
 * through the caller's onClosed callback. show falls straight through to onClosed when no ad has
 * loaded or the no-ads preference read from AdPreferences is active. After a dismissal the slot is
 * cleared and load runs again, so the next show can find a fresh ad.
 */
package com.meltetra.app.util

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.meltetra.app.R
import kotlinx.coroutines.runBlocking

class InterstitialAdManager {

    /**
     * Holds at most one ad; null means none has loaded yet, loading failed, or the last one was
     * already used.
     */
    private var interstitialAd: InterstitialAd? = null

    fun load(activity: Activity) {
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            activity,
            activity.getString(R.string.admob_inter),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    Log.d("AdMob", "Interstitial loaded")
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    interstitialAd = null
                }
            }
        )
    }

    fun show(activity: Activity, onClosed: () -> Unit) {
        val adPrefs = AdPreferences(activity)

        // runBlocking blocks the calling thread until the suspending preference read finishes,
        // which keeps show synchronous for its caller.
        val isNoAds = runBlocking { adPrefs.isNoAdsActive() }
        if (isNoAds) {
            onClosed()
            return
        }

        // With no ad loaded, the elvis branch calls onClosed at once, so the caller's flow
        // continues.
        interstitialAd?.let { ad ->
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {

                override fun onAdDismissedFullScreenContent() {
                    // Clears the used ad before starting a fresh load, so a later show cannot
                    // reuse it.
                    interstitialAd = null
                    load(activity)
                    onClosed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // No reload starts here, so the slot stays empty until load is called again.
                    interstitialAd = null
                    onClosed()
                }
            }

            ad.show(activity)
        } ?: onClosed()
    }
}
