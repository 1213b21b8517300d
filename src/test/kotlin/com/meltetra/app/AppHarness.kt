package com.meltetra.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.datastore.preferences.core.edit
import androidx.navigation.NavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.meltetra.app.ui.components.MeltetraModalController
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.util.AdPreferences
import com.meltetra.app.util.CountryPreferences
import com.meltetra.app.util.PrivacyPromptPreferences
import com.meltetra.app.util.UserPreferences
import com.meltetra.app.util.appDataStore
import com.meltetra.app.util.countryDataStore
import com.meltetra.app.util.languageDataStore
import com.meltetra.server.MeltetraServer
import com.onesignal.OneSignal
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.Locale
import kotlin.coroutines.ContinuationInterceptor

/** The replacement server, started once per Robolectric sandbox; the app is pointed at it. */
object Backend {
    val server: MeltetraServer by lazy {
        MeltetraServer.start().also { System.setProperty("meltetra.api.url", it.url) }
    }
}

val appContext: Context get() = ApplicationProvider.getApplicationContext()

/**
 * Resets the server's data and what the app stores (DataStores outlive a test in one sandbox),
 * then stores the given country and whether the privacy prompt was seen, as a returning user has.
 */
fun freshApp(country: Pair<String, String>? = "TR" to "Türkiye", privacySeen: Boolean = true): MeltetraServer {
    val server = Backend.server
    server.reset()
    repostLostComposeDispatch()
    setOnline(true)
    // MainActivity sets the default locale to a stored language; a test that chose one leaves it.
    Locale.setDefault(Locale.US)
    // The modal and toast controllers are objects: what a test left open would show in the next.
    MeltetraModalController.dismiss()
    MeltetraToastController.dismiss()
    runBlocking {
        appContext.countryDataStore.edit { it.clear() }
        appContext.languageDataStore.edit { it.clear() }
        appContext.appDataStore.edit { it.clear() }
        UserPreferences(appContext).clearUser()
        AdPreferences(appContext).activateNoAds(0)
        country?.let { CountryPreferences(appContext).saveCountry(it.first, it.second) }
        if (privacySeen) PrivacyPromptPreferences(appContext).markSeen()
    }
    return server
}

/**
 * Robolectric clears the main looper after each test. A dispatch of compose's process-wide
 * AndroidUiDispatcher queued at that moment is lost, and the dispatcher, still marked as scheduled,
 * never runs its tasks again: the global snapshot's changes are then never applied and compose
 * never goes idle in a later test of the class. This posts the lost dispatch again.
 */
private fun repostLostComposeDispatch() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.get(dispatcher)
    val handler = field("handler") as Handler
    val callback = field("dispatchCallback")
    val scheduled = field("scheduledTrampolineDispatch") as Boolean || field("scheduledFrameDispatch") as Boolean
    if (scheduled && !handler.hasCallbacks(callback as Runnable)) {
        handler.post(callback)
        (field("choreographer") as Choreographer).postFrameCallback(callback as Choreographer.FrameCallback)
    }
}

/**
 * Robolectric's default network lacks INTERNET and VALIDATED: this sets them (or takes the network
 * away) and tells the registered callbacks, as the platform would.
 */
fun setOnline(online: Boolean) {
    val manager = appContext.getSystemService(ConnectivityManager::class.java)!!
    val network = manager.activeNetwork!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (online) {
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    shadowOf(manager).setNetworkCapabilities(network, capabilities)
    shadowOf(manager).networkCallbacks.forEach {
        if (online) it.onCapabilitiesChanged(network, capabilities) else it.onLost(network)
    }
}

fun launchApp(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

/** The app's NavController, reached through the notification click listener MainActivity registers with it. */
fun appNavController(): NavController {
    val field = OneSignal.Notifications::class.java.getDeclaredField("clickListeners").apply { isAccessible = true }
    return (field.get(null) as List<*>).last { l -> l!!.javaClass.declaredFields.any { it.name == "\$navController" } }!!
        .let { l -> l.javaClass.getDeclaredField("\$navController").apply { isAccessible = true }.get(l) as NavController }
}

private var activeRule: ComposeTestRule? = null

/** The compose rule of a test; waitUntil advances its clock, which runs the app's delays. */
fun appComposeRule(): ComposeTestRule = createEmptyComposeRule().also { activeRule = it }

/**
 * Runs the paused main looper, and the compose clock of [appComposeRule], until [condition]
 * holds; work on IO threads lands meanwhile.
 */
fun waitUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        ShadowLooper.idleMainLooper()
        activeRule?.mainClock?.advanceTimeByFrame()
        Thread.sleep(20)
    }
}

/** Lets the app run as [waitUntil] does for [ms]: for what must still hold after a while. */
fun idleFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    waitUntil { System.currentTimeMillis() > end }
}

fun ComposeTestRule.hasNode(text: String, substring: Boolean = false): Boolean =
    onAllNodes(hasText(text, substring = substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

// Qualified: inside a ComposeTestRule extension the rule's own waitUntil (which only sleeps) would win.
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) = com.meltetra.app.waitUntil { hasNode(text, substring) }

/** Nearest from the sort menu of a list already sorted by it (the header shows the same label). */
fun ComposeTestRule.sortByDistanceAgain() {
    val nearest = appContext.getString(R.string.sort_distance)
    waitForText(nearest)
    onAllNodesWithText(nearest)[0].performClick()
    com.meltetra.app.waitUntil { onAllNodesWithText(nearest).fetchSemanticsNodes().size == 2 }
    onAllNodesWithText(nearest)[1].performClick()
}
