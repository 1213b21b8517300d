package com.meltetra.app.util

import android.app.Activity
import com.google.android.gms.ads.AdError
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

    /**
     * onReward runs once the reward is earned; onClosed once the ad is over, earned or not (closed
     * early, or failed to show), so a caller that only goes on after the ad always goes on.
     */
    fun show(activity: Activity, onClosed: () -> Unit = {}, onReward: () -> Unit = {}) {
        val adPrefs = AdPreferences(activity)
        // runBlocking blocks the calling thread until the preference read returns.
        val noAdsActive = runBlocking { adPrefs.isNoAdsActive() }
        if (noAdsActive) return onReward().also { onClosed() }

        // Without a loaded ad (none yet, or the last one already used) the caller goes on at once.
        val ad = rewardedAd ?: return onReward().also { onClosed() }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Each rewarded ad shows once, so it is cleared and the next is loaded.
                rewardedAd = null
                load(activity)
                onClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                onClosed()
            }
        }
        ad.show(activity) { onReward() }
    }
}
