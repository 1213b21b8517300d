/*
 * Robolectric tests that launch MainActivity against the replacement server from AppHarness, each
 * starting from freshApp. The app only moves forward while waitUntil or idleFor run the looper and
 * the compose clock, so every check waits through them. State is read through AppStateViewModel,
 * the NavController and string resources. Two tests close one launch and start another to check
 * what the stored preferences keep.
 */
package com.meltetra.app

import android.net.ConnectivityManager
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.onesignal.OneSignal
import org.json.JSONObject
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.MelteTraApplication
import com.meltetra.app.util.CountryPreferences
import com.meltetra.app.util.InterstitialAdManager
import com.meltetra.app.util.RewardedAdManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The app shell: country choice, network loss, privacy prompt and the ad cadence of openings. */
@RunWith(RobolectricTestRunner::class)
class AppShellTest {
    /**
     * Made by appComposeRule so that waitUntil also advances this rule's clock. The rule is empty
     * because each test launches the activity itself.
     */
    @get:Rule
    val compose = appComposeRule()

    /**
     * Gets the activity's AppStateViewModel. onActivity runs its block before it returns, so vm is
     * set by the time it is read.
     */
    private fun ActivityScenario<MainActivity>.viewModel(): AppStateViewModel {
        lateinit var vm: AppStateViewModel
        onActivity { vm = ViewModelProvider(it)[AppStateViewModel::class.java] }
        return vm
    }

    @Test
    fun countryChosenAtTheFirstStartIsRestoredAtTheNext() {
        // No country is stored, so the first start opens the country selection.
        freshApp(country = null)
        val first = launchApp()
        compose.waitForText("Germany")
        // Back does not leave the first choice for a home without a country.
        first.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        idleFor(500)
        assertEquals("country_select", appNavController().currentDestination?.route)
        compose.onNodeWithText("Germany").performClick()
        // Waits for the choice to reach the DataStore before closing; the second launch reads it
        // from there.
        waitUntil { runBlocking { CountryPreferences(appContext).selectedCountry.first() } == ("DE" to "Germany") }
        first.close()

        // A new launch must restore Germany and load its cities and categories without showing the
        // selection again.
        val vm = launchApp().viewModel()
        waitUntil { vm.selectedCountry.value?.code == "DE" && vm.cities.value.isNotEmpty() && vm.categories.value.isNotEmpty() }
        assertFalse(compose.hasNode(appContext.getString(R.string.country_select_title)))
    }

    @Test
    fun offlineModalRetriesAndGoesWithTheNetworkWhichReloadsTheData() {
        freshApp()
        val vm = launchApp().viewModel()
        waitUntil { vm.cities.value.isNotEmpty() }

        // Another network going away, or losing validation, leaves the active one online.
        val other = ShadowNetwork.newInstance(2)
        // Only the active network counts: losing a second network, or that network losing its
        // capabilities, must not mark the app offline.
        appContext.getSystemService(ConnectivityManager::class.java)!!.let { shadowOf(it).networkCallbacks }.forEach {
            it.onLost(other)
            it.onCapabilitiesChanged(other, ShadowNetworkCapabilities.newInstance())
        }
        assertTrue((appContext as MelteTraApplication).networkMonitor.connection.value)

        setOnline(false)
        compose.waitForText(appContext.getString(R.string.no_internet_title))
        // Emptied so that the reload after the network returns can be seen.
        vm.cities.value = emptyList()
        // Retrying while still offline keeps the modal and adds the still-offline message.
        compose.onNodeWithText(appContext.getString(R.string.no_internet_confirm_text)).performClick()
        compose.waitForText(appContext.getString(R.string.no_internet_still_offline))
        assertTrue(compose.hasNode(appContext.getString(R.string.no_internet_title)))

        setOnline(true)
        waitUntil { !compose.hasNode(appContext.getString(R.string.no_internet_title)) && vm.cities.value.isNotEmpty() }
    }

    @Test
    fun notificationClickOpensTheRouteOfItsTypeAndOneWithoutAPlaceIdStaysHome() {
        freshApp()
        launchApp()
        val home = appContext.getString(R.string.home_section_favorites)
        compose.waitForText(home)
        // A place_detail click without a place id must leave the home screen in place.
        OneSignal.Notifications.deliverClick(JSONObject(mapOf("type" to "place_detail")))
        idleFor(1_000)
        assertTrue(compose.hasNode(home))

        // A business_favorite click needs no id and opens the favourites list.
        OneSignal.Notifications.deliverClick(JSONObject(mapOf("type" to "business_favorite")))
        compose.waitForText(appContext.getString(R.string.place_list_title_favorites))
    }

    @Test
    fun privacyPromptShowsOnceOnly() {
        freshApp(privacySeen = false)
        val first = launchApp()
        val title = appContext.getString(R.string.privacy_prompt_title)
        compose.waitForText(title)
        compose.onNodeWithText(appContext.getString(R.string.privacy_prompt_close)).performClick()
        waitUntil { !compose.hasNode(title) }
        first.close()

        val vm = launchApp().viewModel()
        waitUntil { vm.latestPlaces.value.isNotEmpty() }
        idleFor(1_500) // the prompt waits 750 ms before it shows
        assertFalse(compose.hasNode(title))
    }

    @Test
    fun everyFifthOpeningShowsAnInterstitialAndEveryTenthARewardedAdAndAllOpenThePlace() {
        freshApp()
        val scenario = launchApp()
        val vm = scenario.viewModel()
        // Fresh managers, loaded with the activity, so their counts start at zero in this test.
        val interstitial = InterstitialAdManager()
        val rewarded = RewardedAdManager()
        scenario.onActivity { interstitial.load(it); rewarded.load(it) }
        waitUntil { rewarded.isReady() }
        // The show counter is read through the class, so it is taken as a baseline here.
        val shows = InterstitialAd.shows
        // The rewarded ad is closed before its reward: the place opens all the same.
        RewardedAd.earnsReward = false
        val opened = mutableListOf<String>()
        scenario.onActivity { activity ->
            repeat(10) { i ->
                if (i == 9) assertTrue(rewarded.isReady())
                // Each opening passes its route to the callback, so opened records every
                // navigation in order.
                vm.openPlace(PlaceDto(id = i + 1L, name = "P"), activity, interstitial, rewarded) { opened += it }
            }
        }
        assertEquals((1..10).map { "place/$it" }, opened)
        // Ten openings show just one interstitial, the fifth; the tenth takes the rewarded ad
        // instead.
        assertEquals(shows + 1, InterstitialAd.shows)
        assertFalse(rewarded.isReady()) // the 10th opening used the rewarded ad
        // The flag is set on the class, so it is put back for the tests that follow.
        RewardedAd.earnsReward = true
    }
}
