// A stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), for running
// here: no registry serves it. Only the members the app calls; the ad formats are in interstitial/
// and rewarded/.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.rewarded.RewardItem

object MobileAds {
    fun initialize(context: Context) {
        Log.d("MobileAds", "initialized for ${context.packageName}")
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
