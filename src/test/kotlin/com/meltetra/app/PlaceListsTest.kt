package com.meltetra.app

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.data.RecentReviewDto
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J19 the place lists and J20 the recent-reviews feed, through MainActivity and the server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone-sized screen, on which an expanded review card fits the list.
@Config(qualifiers = "w360dp-h800dp")
class PlaceListsTest {
    @get:Rule
    val compose = appComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>

    @After
    fun close() = scenario.close()

    /** Starts the app on home and goes to [route] as home's links do. */
    private fun launchAt(route: String) {
        scenario = launchApp()
        compose.waitForText(appContext.getString(R.string.home_section_favorites))
        scenario.onActivity { appNavController().navigate(route) }
    }

    /** Waits until the place [id] is open. */
    @Suppress("DEPRECATION")
    private fun waitForPlace(id: Long) = waitUntil {
        compose.waitForIdle()
        appNavController().currentBackStackEntry?.let { it.destination.route == PLACE && it.arguments?.get("placeId")?.toString() == "$id" } == true
    }

    /** The screen's vertical list (a card's photo row and the gallery pager scroll sideways). */
    private val list get() = compose.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))

    /** Scrolls down the list until [matcher] shows; the next page may still be loading. */
    private fun scrollTo(matcher: SemanticsMatcher) = waitUntil { runCatching { list.performScrollToNode(matcher) }.isSuccess }

    private fun back() = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun placeListPagesSortsNearMeAndKeepsItsPlace() {
        val server = freshApp()
        shadowOf(appContext as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.92; longitude = 32.85; time = System.currentTimeMillis() }
        shadowOf(appContext.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        val page1 = server.store.highlight("popular", "TR", 20, 1, null, null, null, null)
        val page2 = server.store.highlight("popular", "TR", 20, 2, null, null, null, null)
        val title = appContext.getString(R.string.place_list_title_popular)
        launchAt("popular_list")

        compose.waitForText(appContext.getString(R.string.place_list_result_count, page1.total!!))
        compose.waitForText(page1.places[0].name)

        // Opening the 6th place leaves the list; coming back shows it at the same place.
        openAndComeBack(page1.places, 5, title)
        // Near the end of the first page the second one loads.
        scrollTo(hasText(page2.places.last().name))

        // Near me: the places closest to the set location come first; the sort too is kept.
        val near = server.store.highlight("popular", "TR", 20, 1, null, "distance", here.latitude, here.longitude).places
        compose.onNodeWithText(appContext.getString(R.string.sort_default)).performClick()
        compose.onNodeWithText(appContext.getString(R.string.sort_distance)).performClick()
        waitUntil { compose.hasNode(near[0].name) && compose.hasNode(near[1].name) && !compose.hasNode(page1.places[0].name) }
        // Nearest chosen again loads the list again.
        compose.sortByDistanceAgain()
        idleFor(1_000)
        compose.waitForText(near[0].name)
        openAndComeBack(near, 5, title)
        assertTrue(compose.hasNode(appContext.getString(R.string.sort_distance)))
    }

    private fun openAndComeBack(places: List<PlaceDto>, index: Int, title: String) {
        list.performScrollToIndex(index)
        compose.onNodeWithText(places[index].name).performClick()
        waitForPlace(places[index].id)
        back()
        compose.waitForText(title)
        compose.waitForText(places[index].name)
        assertFalse(compose.hasNode(places[index - 1].name))
    }

    private companion object {
        const val PLACE = "place/{placeId}"
    }

    /** A card of the feed: its place and date (a place's reviews differ in date). */
    private fun card(r: RecentReviewDto) = hasText(r.place_name) and hasText(r.created_at!!)

    @Test
    fun recentReviewsPageSortExpandShowPhotosAndOpenThePlace() {
        val server = freshApp()
        val page1 = server.store.recentReviews("TR", 1, 20, "new")
        val page2 = server.store.recentReviews("TR", 2, 20, "new")
        val oldest = server.store.recentReviews("TR", 1, 20, "old").reviews
        launchAt("recent_reviews")
        compose.waitForText(appContext.getString(R.string.recent_reviews_result_count, page1.total))
        waitUntil { compose.onAllNodes(card(page1.reviews[0])).fetchSemanticsNodes().isNotEmpty() }

        // A card with photos expands to its details and photos; a photo opens them full screen.
        val withPhotos = page1.reviews.first { it.review_photo_urls.isNotEmpty() }
        compose.onNode(hasText(appContext.getString(R.string.recent_review_card_toggle_show)) and hasAnyAncestor(card(withPhotos))).performClick()
        compose.waitForText(appContext.getString(R.string.recent_review_card_photos_title))
        compose.waitForText(withPhotos.text_extra[0].label, substring = true)
        val photo = hasContentDescription(appContext.getString(R.string.review_gallery_image_desc))
        compose.onAllNodes(photo).onFirst().performClick()
        compose.waitForText("1/${withPhotos.review_photo_urls.size}")
        compose.onNodeWithContentDescription(appContext.getString(R.string.gallery_dialog_close_desc)).performClick()
        waitUntil { !compose.hasNode("1/${withPhotos.review_photo_urls.size}") }

        // Scrolling down loads the next page.
        scrollTo(card(page2.reviews[5]))

        // Oldest first starts again from the top in that order.
        compose.onNodeWithText(appContext.getString(R.string.sort_newest)).performClick()
        compose.onAllNodesWithText(appContext.getString(R.string.sort_oldest)).onFirst().performClick()
        waitUntil { compose.onAllNodes(card(oldest[0])).fetchSemanticsNodes().isNotEmpty() }

        // A card opens its place.
        compose.onNode(card(oldest[0])).performClick()
        waitForPlace(oldest[0].place_id)
    }
}
