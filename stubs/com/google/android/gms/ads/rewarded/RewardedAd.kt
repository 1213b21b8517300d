// A stand-in for the Google Mobile Ads rewarded format (com.google.android.gms:play-services-ads),
// for running here: no registry serves it. Every load succeeds; show() earns the reward and is over
// at once, unless a test has set earnsReward to false: the ad is then closed before its reward.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardedAd private constructor(private val adUnitId: String) {

    var fullScreenContentCallback: FullScreenContentCallback? = null

    // The reward is earned, then the ad is dismissed, as soon as it is shown.
    fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) {
        Log.d("MobileAds", "rewarded $adUnitId shown")
        if (earnsReward) onUserEarnedRewardListener.onUserEarnedReward(RewardItem("reward", 1))
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        var earnsReward = true

        // The loaded ad is handed over on the main looper, as the real SDK does.
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) {
            Handler(Looper.getMainLooper()).post { loadCallback.onAdLoaded(RewardedAd(adUnitId)) }
        }
    }
}

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(ad: RewardedAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

class RewardItem(val type: String, val amount: Int)
