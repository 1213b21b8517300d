/*
 * Robolectric Compose tests that drive the settings tab of the running app, end to end. Each test
 * calls freshApp() first and then launchApp(), and reaches the screen through openSettings, which
 * treats the no-ads title as the sign that settings has loaded. The tests cover four areas: a
 * language change that survives a restart, the no-ads reward keeping interstitials away, the
 * about, terms and privacy pages with the version row, and the checks on the contact form. Before
 * each test the shared modal and toast controllers are dismissed, and after it the JVM default
 * locale is put back.
 */
package com.meltetra.app

import android.content.Context
import android.content.res.Configuration
import android.text.Html
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.meltetra.app.data.ContactRequest
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.MeltetraModalController
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.util.AdPreferences
import com.meltetra.app.util.InterstitialAdManager
import com.meltetra.app.util.RewardedAdManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsScreenTest {
    @get:Rule
    val compose = appComposeRule()

    /**
     * This captures the default locale when the instance is made. JUnit makes a new instance for
     * each test method, so this is the locale at the start of the test, and restoreLocale puts it
     * back if a language switch changed it.
     */
    private val locale = Locale.getDefault()

    @Before
    fun setUp() {
        // Both controllers are reached statically, so their state can outlive a test. Dismissing
        // them here keeps a modal or toast from an earlier test out of this test's text lookups.
        MeltetraModalController.dismiss()
        MeltetraToastController.dismiss()
    }

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /** Runs the main looper for a while, e.g. for an ad load the stand-in posts. */
    private fun settle() = repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }

    /**
     * onNodeWithText matches the whole text exactly and fails when no node or more than one node
     * matches. Scrolling first lets rows lower in the settings list be tapped.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * The strings context chooses the language that labels are looked up in. After the restart in
     * Turkish, the tab label has to come from the Turkish context.
     */
    private fun openSettings(strings: Context = appContext) {
        val settingsTab = strings.getString(R.string.bottom_nav_settings)
        compose.waitForText(settingsTab)
        compose.onNodeWithText(settingsTab).performClick()
        compose.waitForText(strings.getString(R.string.no_ads_title))
    }

    @Test
    fun turkishChosenInSettingsShowsAfterTheRestartAndAtTheNextStart() {
        freshApp()
        // This is a copy of the app configuration with Turkish set, so its getString gives the
        // texts the app should show once it has switched.
        val turkish = appContext.createConfigurationContext(
            Configuration(appContext.resources.configuration).apply { setLocale(Locale("tr")) }
        )
        val scenario = launchApp()
        openSettings()
        // The first start stored the system language, so the row names it and the sheet opens.
        compose.waitForText(appContext.getString(R.string.language_en))
        tap(appContext.getString(R.string.settings_item_language))
        compose.waitForText(appContext.getString(R.string.language_bottom_sheet_title))
        // A plain click with no scroll, used on the Turkish option in the open language sheet.
        compose.onNodeWithText(appContext.getString(R.string.language_tr)).performClick()

        // MainActivity recreates itself in Turkish and comes back to the settings screen.
        compose.waitForText(turkish.getString(R.string.settings_item_language))
        compose.waitForText(turkish.getString(R.string.language_tr))
        // Closing the scenario ends this activity, so the next launchApp is a new start that can
        // only show Turkish by reading the stored choice.
        scenario.close()

        launchApp().use {
            openSettings(turkish)
            compose.waitForText(turkish.getString(R.string.language_tr))
        }
    }

    @Test
    fun noAdsRewardStartsTheCountdownAndTheNextPlaceOpeningsShowNoInterstitial() {
        freshApp()
        val scenario = launchApp()
        openSettings()
        // The rewarded ad loads when the screen opens.
        settle()
        tap(appContext.getString(R.string.no_ads_title))
        waitUntil { runBlocking { AdPreferences(appContext).isNoAdsActive() } }
        // This formats no_ads_active with a NUL character as its argument and keeps the text
        // before it, which gives the fixed prefix ahead of the countdown. For a format "Ad-free:
        // %s" it would give "Ad-free: ".
        val active = appContext.getString(R.string.no_ads_active, "\u0000").substringBefore('\u0000')
        // A substring match on the prefix plus "04:5" accepts any countdown from 04:50 to 04:59,
        // the range of a minutes:seconds display shortly after the reward.
        compose.waitForText(active + "04:5", substring = true)

        scenario.onActivity { activity ->
            val viewModel = ViewModelProvider(activity)[AppStateViewModel::class.java]
            // openPlace needs a place, so the test waits until the view model has loaded at least
            // one.
            waitUntil { viewModel.latestPlaces.value.isNotEmpty() }
            val interstitial = InterstitialAdManager().apply { load(activity) }
            // Loads are handed over on the main looper, so the idling here finishes the
            // interstitial load. Without it, a skipped show could come from a missing ad rather
            // than from no-ads.
            settle()
            // InterstitialAd.shows counts every show in the process, so the test compares against
            // this snapshot and not against zero.
            val shows = InterstitialAd.shows
            val opened = mutableListOf<String>()
            val place = viewModel.latestPlaces.value.first()
            repeat(5) { viewModel.openPlace(place, activity, interstitial, RewardedAdManager()) { opened += it } }
            // All five openings still reach the place route, "place/<id>", even though no ad runs
            // before them.
            assertEquals(List(5) { "place/${place.id}" }, opened)
            assertEquals(shows, InterstitialAd.shows)
        }
    }

    @Test
    fun aboutTermsPrivacyShowTheirPagesAndTheVersionRowTheAppVersion() {
        freshApp()
        launchApp()
        openSettings()
        // versionName is nullable, hence the !!. Scrolling to the exact version text fails unless
        // a row shows it.
        val version = appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName!!
        compose.onNodeWithText(version).performScrollTo()

        val back = appContext.getString(R.string.header_back_button_desc)
        for ((item, page) in listOf(
            R.string.settings_item_about to R.raw.meltetra_about,
            R.string.settings_item_terms to R.raw.meltetra_terms,
            R.string.settings_item_privacy to R.raw.meltetra_privacy
        )) {
            val html = appContext.resources.openRawResource(page).bufferedReader().use { it.readText() }
            // The raw HTML is rendered to plain text, trimmed, and cut to its first line to give
            // the page heading. For example, "<h1>About</h1><p>…" gives "About".
            val heading = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim().lines().first()
            tap(appContext.getString(item))
            // This is a substring match, so the heading is found even when it shares a text node
            // with the body of the page.
            compose.waitForText(heading, substring = true)
            compose.onNodeWithContentDescription(back).performClick()
            // The test waits for settings again before the next row, so each tap happens on the
            // settings list.
            compose.waitForText(appContext.getString(R.string.no_ads_title))
        }
    }

    @Test
    fun contactFormRefusesAnEmptyFieldAndSendsAFilledOne() {
        // freshApp returns the server, and its store records every contact request received.
        val server = freshApp()
        launchApp()
        openSettings()
        tap(appContext.getString(R.string.settings_item_contact))
        compose.waitForText(appContext.getString(R.string.contact_button_submit))

        // hasText checks both Text and EditableText, so a field is found by its label.
        // hasSetTextAction then keeps the label's own node out of the match.
        fun field(label: Int) = compose.onNode(hasSetTextAction() and hasText(appContext.getString(label)))
        field(R.string.contact_name_label).performTextInput("Ayşe Yılmaz")
        field(R.string.contact_message_label).performTextInput("The opening hours are wrong.")
        compose.onNodeWithText(appContext.getString(R.string.contact_subject_label)).performClick()
        tap(appContext.getString(R.string.contact_subject_technical))
        tap(appContext.getString(R.string.contact_button_submit))
        compose.waitForText(appContext.getString(R.string.contact_toast_validation))
        // The email is still empty, so a validation toast appears and nothing reaches the server.
        assertEquals(0, server.store.contactMessages.size)

        // The test fills only the email; the name, message and subject entered earlier are kept.
        field(R.string.contact_email_label).performTextInput("ayse@example.com")
        tap(appContext.getString(R.string.contact_button_submit))
        compose.waitForText(appContext.getString(R.string.contact_modal_success_title))
        // Exactly one request must be stored, with the subject sent as its localized display text.
        assertEquals(
            listOf(
                ContactRequest(
                    "Ayşe Yılmaz", "ayse@example.com",
                    appContext.getString(R.string.contact_subject_technical), "The opening hours are wrong."
                )
            ),
            server.store.contactMessages
        )
    }
}
