/*
 * Tests InterstitialAdManager and RewardedAdManager against AdPreferences on a bare
 * ComponentActivity. Ad loads are handed over on the main looper, so each test idles the looper
 * after load() before it relies on a loaded ad. The InterstitialAd.shows counter tells whether a
 * show reached the ad. Counting the callbacks shows that the caller's action runs either way.
 */
package com.meltetra.app.util

import android.app.Activity
import androidx.activity.ComponentActivity
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AdManagersTest {

    private lateinit var activity: Activity
    private lateinit var adPrefs: AdPreferences

    @Before
    fun setUp() {
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        adPrefs = AdPreferences(activity)
        // The DataStore outlives a test: a no-ads period ending now is an inactive one.
        runBlocking { adPrefs.activateNoAds(0) }
    }

    @Test
    fun interstitialShowsUntilTheRewardTurnsNoAdsOn() {
        val interstitial = InterstitialAdManager().apply { load(activity) }
        val rewarded = RewardedAdManager().apply { load(activity) }
        ShadowLooper.idleMainLooper()
        assertTrue(rewarded.isReady())

        // The counter is shared by the whole process, so the check is relative to this snapshot.
        val shows = InterstitialAd.shows
        var closed = 0
        interstitial.show(activity) { closed++ }
        // The callback has already run by the time show() returns.
        assertEquals(1, closed)
        assertEquals(shows + 1, InterstitialAd.shows)

        // The reward turns no-ads on, as the settings screen does.
        rewarded.show(activity) { runBlocking { adPrefs.activateNoAds(5) } }
        assertTrue(runBlocking { adPrefs.isNoAdsActive() })

        ShadowLooper.idleMainLooper() // the next interstitial has loaded
        interstitial.show(activity) { closed++ }
        // With no-ads on, show still runs the callback, but the counter stays at one show.
        assertEquals(2, closed)
        assertEquals(shows + 1, InterstitialAd.shows)
    }

    @Test
    fun rewardedShowGoesOnWithoutAnAdAndWhileNoAdsIsOn() {
        var opened = 0
        // Nothing was loaded, yet the action still runs.
        RewardedAdManager().show(activity) { opened++ }
        assertEquals(1, opened)

        runBlocking { adPrefs.activateNoAds(5) }
        val rewarded = RewardedAdManager().apply { load(activity) }
        ShadowLooper.idleMainLooper()
        rewarded.show(activity) { opened++ }
        assertEquals(2, opened)
        assertTrue(rewarded.isReady()) // the loaded ad was kept for later
    }
}
