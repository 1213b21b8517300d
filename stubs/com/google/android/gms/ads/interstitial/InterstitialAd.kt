// A stand-in for the Google Mobile Ads interstitial format (com.google.android.gms:play-services-ads),
// for running here: no registry serves it. Every load succeeds; show() is over at once.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

class InterstitialAd private constructor(private val adUnitId: String) {

    var fullScreenContentCallback: FullScreenContentCallback? = null

    // The ad is dismissed as soon as it is shown.
    fun show(activity: Activity) {
        shows++
        Log.d("MobileAds", "interstitial $adUnitId shown")
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        /** How many interstitials this process has shown, for tests. */
        var shows = 0
            private set

        // The loaded ad is handed over on the main looper, as the real SDK does.
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            Handler(Looper.getMainLooper()).post { loadCallback.onAdLoaded(InterstitialAd(adUnitId)) }
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}
