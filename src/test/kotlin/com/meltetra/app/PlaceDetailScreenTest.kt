/*
 * Tests of the place detail screen, which they open the way a tapped notification does:
 * OneSignal's deliverClick is handed a place_detail payload. The compose rule here is an empty
 * one, and launchApp starts the activity. Intents started by the action buttons are taken one by
 * one from Robolectric's record of started activities. The test then checks their actions and URIs
 * and that the matching events reach the server's store. With checkActivities turned on, a tap on
 * a link that no app handles must not crash the screen. Favourites, visits and events are checked
 * against server.store after each action.
 */
package com.meltetra.app

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.util.UserPreferences
import com.onesignal.OneSignal
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1000dp-h1600dp")
class PlaceDetailScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private fun str(id: Int, vararg args: Any) = appContext.getString(id, *args)
    /**
     * The name of place 1 in the seed, as the assertions below expect it.
     */
    private val place1 = "Boğaz Sofrası"

    /** Opens place/[id] the way a tapped notification does. */
    private fun openPlace(id: Long) {
        // Waits for the bottom navigation before the click is delivered, so the main UI is up to
        // handle it.
        waitUntil { compose.hasNode(str(R.string.bottom_nav_search)) }
        OneSignal.Notifications.deliverClick(JSONObject().put("type", "place_detail").put("place_id", id.toString()))
        // The general tab label showing means the detail screen has opened.
        compose.waitForText(str(R.string.place_detail_tab_general))
    }

    /** waitUntil that lets Compose run its frames meanwhile. */
    private fun waitWithUi(condition: () -> Boolean) = waitUntil { compose.waitForIdle(); condition() }

    /**
     * onNodeWithText needs exactly one match, so it fails when the text is missing or appears more
     * than once.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    private fun nextStarted(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        // Robolectric hands out each recorded started activity once, so the poll returns the first
        // intent started since the last call.
        waitUntil { app.nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    @Test
    fun placeLoadsWithHeaderAndDescriptionAndCountsTheVisit() {
        val server = freshApp()
        launchApp()
        openPlace(1)
        compose.waitForText(place1)
        compose.waitForText("serves seasonal dishes", substring = true)
        assertTrue(compose.hasNode(str(R.string.place_detail_tab_reviews)))
        // Opening a place records a visit on the server.
        waitUntil { server.store.visits.any { it.place_id == 1L } }
        // Logged out: no favourite button.
        assertFalse(compose.hasNode(str(R.string.place_detail_favorited_button)))
    }

    @Test
    fun actionsFireTheirIntentsAndTheFavouriteReachesTheServer() {
        val server = freshApp()
        // The user is saved before launch, so the screen starts logged in and shows the favourite
        // button.
        runBlocking { UserPreferences(appContext).saveUser(UserProfileDto(1, "Ayşe Yılmaz", "ayse@example.com", "user")) }
        val scenario = launchApp()
        openPlace(1)
        compose.waitForText(str(R.string.place_detail_favorited_button))

        click(str(R.string.place_detail_call_button))
        nextStarted().let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:+90 212 555 0101", it.dataString) }
        click(str(R.string.place_detail_website_button))
        assertEquals("https://example.com/bogaz-sofrasi", nextStarted().dataString)
        click(str(R.string.place_detail_directions_button))
        // Only the geo URI's coordinate prefix is checked; the query that follows is left out.
        assertTrue(nextStarted().dataString!!.startsWith("geo:41.0422,29.0084?q="))
        click(str(R.string.place_detail_share_button))
        nextStarted().let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            // Sharing wraps a send intent in a chooser, and the send intent's text has to start
            // with the place name and a newline.
            val send = it.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("$place1\n"))
        }
        waitUntil { server.store.events.map { it.event }.containsAll(listOf("click_phone", "click_web", "click_locale", "share")) }
        // A website that no app opens: the tap does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        click(str(R.string.place_detail_website_button))

        click(str(R.string.address_copy))
        val clipboard = appContext.getSystemService(ClipboardManager::class.java)
        assertEquals("Çırağan Cd. 12, Beşiktaş, İstanbul", clipboard!!.primaryClip!!.getItemAt(0).text)
        click(str(R.string.show_map))
        // Runs on the activity's thread and searches the view tree for an osmdroid MapView, as the
        // map is a classic view, not a compose node.
        waitWithUi { var found = false; scenario.onActivity { found = hasMap(it.window.decorView) }; found }

        // Tapping the favourited button removes the favourite on the server, and tapping again
        // adds it back; each tap is checked against the store.
        click(str(R.string.place_detail_favorited_button))
        compose.waitForText(str(R.string.place_detail_favorite_button))
        assertFalse(1L in server.store.favorites[1L]!!)
        click(str(R.string.place_detail_favorite_button))
        compose.waitForText(str(R.string.place_detail_favorited_button))
        assertTrue(1L in server.store.favorites[1L]!!)
    }

    private fun hasMap(view: View): Boolean =
        view is MapView || (view is ViewGroup && (0 until view.childCount).any { hasMap(view.getChildAt(it)) })

    @Test
    fun photosShowVisitorAndOwnerGalleriesAndOpenFullScreen() {
        freshApp()
        launchApp()
        openPlace(1)
        click(str(R.string.place_detail_tab_photos))
        // The visitor gallery heading shows its photo count in brackets.
        compose.waitForText("${str(R.string.place_detail_user_photos)} (2)")
        assertTrue(compose.hasNode("Ayşe Yılmaz"))
        // Tapping the second visitor photo opens the full-screen viewer at 2 of 2.
        compose.onAllNodesWithContentDescription(str(R.string.review_gallery_image_desc))[1].performClick()
        compose.waitForText("2/2", substring = true)
        compose.onNodeWithContentDescription(str(R.string.gallery_dialog_close_desc)).performClick()
        waitUntil { !compose.hasNode("2/2", substring = true) }

        // Opens the owner gallery group named Interior, which has three images.
        click("Interior")
        waitUntil { compose.onAllNodesWithContentDescription(str(R.string.gallery_dialog_title)).fetchSemanticsNodes().size == 3 }
        compose.onAllNodesWithContentDescription(str(R.string.gallery_dialog_title))[2].performClick()
        compose.waitForText("3/3", substring = true)
    }

    @Test
    fun hoursBusyHoursAmenitiesServicesAndSocialLinksShow() {
        val server = freshApp()
        launchApp()
        openPlace(1)
        click(str(R.string.place_detail_tab_hours))
        compose.waitForText("11:00-23:00")
        assertTrue(compose.hasNode(str(R.string.day_monday)))
        click(str(R.string.place_detail_tab_busy))
        // Waits until the chart title appears twice.
        waitUntil { compose.onAllNodesWithText(str(R.string.busy_hours_chart_title)).fetchSemanticsNodes().size == 2 }
        assertTrue(compose.hasNode("22") && compose.hasNode(str(R.string.day_sunday)))

        click(str(R.string.place_detail_tab_amenities))
        compose.waitForText(str(R.string.service_group_highlights))
        assertTrue(compose.hasNode("Outdoor seating"))
        click(str(R.string.place_detail_tab_services))
        compose.waitForText("Lentil soup")
        assertTrue(compose.hasNode("Starters"))
        // The booking action opens its URL and logs a click_service event that carries a service
        // id.
        click("Book")
        assertEquals("https://example.com/booking", nextStarted().dataString)
        waitUntil { server.store.events.any { it.event == "click_service" && it.service_id != null } }
        click(str(R.string.place_detail_tab_social))
        compose.waitForText("Instagram")
        click("https://www.instagram.com/bogaz-sofrasi")
        assertEquals("https://www.instagram.com/bogaz-sofrasi", nextStarted().dataString)
        // Links that no app opens: a tap does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        click("https://www.instagram.com/bogaz-sofrasi")
        click(str(R.string.place_detail_tab_services))
        compose.waitForText("Book")
        click("Book")
    }

    @Test
    fun aSimilarPlaceOpens() {
        val server = freshApp()
        launchApp()
        openPlace(1)
        compose.waitForText(str(R.string.place_detail_similar_places))
        compose.waitForText("Kadıköy Balıkçısı")
        click("Kadıköy Balıkçısı")
        // A visit for place 3 shows that the similar place has opened.
        waitWithUi { server.store.visits.any { it.place_id == 3L } }
        compose.waitForText("Güneşlibahçe Sk. 21, Kadıköy, İstanbul")
    }
}
