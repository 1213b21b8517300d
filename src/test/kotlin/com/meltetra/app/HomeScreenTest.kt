/*
 * UI tests of the home screen through MainActivity against the seeded server. Each test calls
 * start, which sets up the data for a country (Türkiye by default), launches the app and waits for
 * the favourites section. Expected names and ids are read from server.store with the same queries
 * the screens use, so the tests don't hard-code seed data. Helpers scroll the home list to a node,
 * tap the "view all" link on a section's row and press back, while route and arg read the nav
 * controller's current destination and arguments.
 */
package com.meltetra.app

import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.server.MeltetraServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs

/** Issue 6: the home screen (J1, J10-J14) through MainActivity against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeScreenTest {
    @get:Rule
    val compose = appComposeRule()

    private lateinit var server: MeltetraServer
    private lateinit var scenario: ActivityScenario<MainActivity>
    private fun str(id: Int) = appContext.getString(id)

    private fun start(country: Pair<String, String> = "TR" to "Türkiye") {
        server = freshApp(country)
        scenario = launchApp()
        // Waiting for the favourites heading means the feed has rendered before a test scrolls or
        // taps.
        compose.waitForText(str(R.string.home_section_favorites))
    }

    @After
    fun close() = scenario.close()

    @Test
    fun startsOnTheHomeFeed() {
        start()
        assertEquals("home", route())
        compose.waitForText(str(R.string.home_title))
        // The status bar colour has to equal the theme's primary colour.
        scenario.onActivity { assertEquals(MeltetraColors.PrimaryColor.toArgb(), it.window.statusBarColor) }
    }

    @Test
    fun homeFeedOfTheChosenCountryShowsItsSections() {
        start("DE" to "Germany")
        // Asks the server for the same first page of 10 popular German places that the home
        // section shows.
        val popular = server.store.highlight("popular", "DE", 10, 1, null, null, null, null).places
        listOf(
            R.string.home_section_favorites, R.string.home_section_popular_categories,
            R.string.home_section_recent_reviews, R.string.home_section_popular,
        ).forEach { scrollTo(hasText(str(it))) }
        scrollTo(hasText(popular.first().name))
        scrollTo(hasText(str(R.string.ad_sponsored)))
        scrollTo(hasText(str(R.string.home_section_new)))
        scrollTo(hasText(str(R.string.home_section_most_viewed)))
    }

    @Test
    fun viewAllOpensThatList() {
        start()
        viewAllOf(R.string.home_section_favorites)
        waitForRoute("favorites_list")
        back()
        scrollTo(hasText(str(R.string.home_section_most_viewed)))
        viewAllOf(R.string.home_section_most_viewed)
        waitForRoute("most_viewed_list")
    }

    @Test
    fun categoryChipAndSheetSearchOpenTheCategorysPlaces() {
        start()
        // Takes the first two of Türkiye's categories, so the seed has to have at least two.
        val (first, second) = server.store.categories(null, "TR").categories
        scrollTo(hasText(first.business_type!!))
        compose.onNode(hasText(first.business_type!!)).performClick()
        waitForRoute(CATEGORY_PLACES)
        // The slug and the displayed name travel to the place list as navigation arguments.
        assertEquals(first.category_slug to first.business_type, arg("slug") to arg("name"))

        back()
        scrollTo(hasText(str(R.string.home_section_popular_categories)))
        viewAllOf(R.string.home_section_popular_categories)
        compose.waitForText(str(R.string.modern_category_sheet_title))
        // Typing the first four letters in capitals checks that the sheet's search ignores case.
        compose.onNode(hasSetTextAction()).performTextInput(second.business_type!!.take(4).uppercase())
        // Matches the name only inside a container that also holds the search field, which keeps
        // out the home chip with the same label.
        fun inSheet(name: String) = hasText(name) and hasAnyAncestor(hasAnyDescendant(hasSetTextAction()))
        compose.waitUntil { compose.onAllNodes(inSheet(first.business_type!!)).fetchSemanticsNodes().isEmpty() }
        compose.onNode(inSheet(second.business_type!!)).performClick()
        waitForRoute(CATEGORY_PLACES)
        assertEquals(second.category_slug, arg("slug"))
    }

    @Test
    fun recentReviewOpensItsPlaceAndHeaderOpensRecentReviews() {
        start()
        val review = server.store.recentReviews("TR", 1, 10, null).reviews.first()
        // A review without an author name is shown under the default author label.
        val author = review.author_name ?: str(R.string.home_recent_review_card_default_author)
        scrollTo(hasText(str(R.string.home_section_recent_reviews)))
        // Several cards can share a place name, so the author narrows the match and the first card
        // is tapped.
        compose.onAllNodes(hasText(review.place_name) and hasText(author)).onFirst().performClick()
        waitForRoute(PLACE)
        assertEquals(review.place_id.toString(), arg("placeId"))

        back()
        scrollTo(hasText(str(R.string.home_section_recent_reviews)))
        viewAllOf(R.string.home_section_recent_reviews)
        waitForRoute("recent_reviews")
    }

    @Test
    fun headerOpensSearch() {
        start()
        compose.onNode(hasText(str(R.string.header_search_placeholder))).performClick()
        waitForRoute("search")
    }

    private fun scrollTo(matcher: SemanticsMatcher) {
        // Scrolls the first list that supports scroll-to-index, then waits until the node is in
        // the semantics tree.
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(matcher)
        waitUntil { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Taps the "view all" on the line of the section titled [title]. */
    private fun viewAllOf(title: Int) {
        // The link on the title's row is the one whose vertical centre is within 5 px of the
        // title's; if none is, indexOfFirst returns -1 and the lookup fails.
        val y = compose.onNode(hasText(str(title))).fetchSemanticsNode().boundsInRoot.center.y
        val links = compose.onAllNodesWithText(str(R.string.home_action_view_all))
        links[links.fetchSemanticsNodes().indexOfFirst { abs(it.boundsInRoot.center.y - y) < 5f }].performClick()
    }

    private fun back() {
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // Each back has to return to home before the test goes on.
        waitForRoute("home")
    }

    private fun route() = appNavController().currentDestination?.route

    @Suppress("DEPRECATION")
    private fun arg(name: String) = appNavController().currentBackStackEntry?.arguments?.get(name)?.toString()

    // waitForIdle lets the NavHost's back handler, a coroutine of the composition, run.
    private fun waitForRoute(route: String) = waitUntil { compose.waitForIdle(); route() == route }

    private companion object {
        /**
         * Route templates matched against route().
         */
        const val CATEGORY_PLACES = "category_places/{slug}?name={name}&total={total}&city={city}"
        const val PLACE = "place/{placeId}"
    }
}
