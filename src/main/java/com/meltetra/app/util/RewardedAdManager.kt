package com.meltetra.app.util

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.meltetra.app.R
import kotlinx.coroutines.runBlocking

class RewardedAdManager {
    private var rewardedAd: RewardedAd? = null

    fun load(activity: Activity) {
        val request = AdRequest.Builder().build()
        val adUnitId = activity.getString(R.string.admob_rewarded)
        RewardedAd.load(activity, adUnitId, request, object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                rewardedAd = ad
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                // After a failed load, isReady stays false; nothing here retries.
                rewardedAd = null
            }
        })
    }

    fun isReady(): Boolean = rewardedAd != null

    fun show(activity: Activity, onReward: () -> Unit) {
        val adPrefs = AdPreferences(activity)
        // runBlocking blocks the calling thread until the preference read returns.
        val noAdsActive = runBlocking { adPrefs.isNoAdsActive() }
        if (noAdsActive) return onReward()

        // Without a loaded ad (none yet, or the last one already used) the caller goes on at once.
        val ad = rewardedAd ?: return onReward()
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Each rewarded ad shows once, so it is cleared and the next is loaded.
                rewardedAd = null
                load(activity)
            }
        }
        ad.show(activity) { onReward() }
    }
}
