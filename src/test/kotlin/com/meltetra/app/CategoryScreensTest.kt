/*
 * UI tests that drive MainActivity under Robolectric through the categories tab, the cities tab
 * and a category's place list. They check text filtering, that only the chosen country's places
 * are shown, paging on scroll, sorting (distance included) and what back does. Every test calls
 * freshApp before launchApp, then waits on conditions with waitUntil instead of fixed delays. Sort
 * order and scroll position are read through topPlace, which compares the top edges of the seeded
 * restaurant names that are on screen. The current navigation route is read as a route template
 * and compared with strings such as PLACE.
 */
package com.meltetra.app

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Issue 7: categories, cities, a city's categories and a category's places (J15-J18). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
class CategoryScreensTest {
    @get:Rule val compose = appComposeRule()
    /**
     * Formats a string resource through appContext, so the tests look for the same text the
     * screens render.
     */
    private fun str(id: Int, vararg args: Any) = appContext.getString(id, *args)

    /** The seed's restaurants in Türkiye, by id (the default order). */
    private val restaurantsTR = listOf(
        "Boğaz Sofrası", "Galata Meyhanesi", "Kadıköy Balıkçısı", "Sultanahmet Köftecisi", "Moda Bistro",
        "Nişantaşı Grill", "Karaköy Lokantası", "Üsküdar Kebap Evi", "Bebek Sahil", "Fener Mantı Evi",
        "Ortaköy Dürüm", "Arnavutköy Pide Salonu", "Kızılay Lokantası", "Ulus Kebapçısı", "Çankaya Bahçe",
        "Bahçelievler Ev Yemekleri", "Kavaklıdere Balık", "Alsancak Balıkçısı", "Kordon Meyhane",
        "Karşıyaka Köfte", "Bornova Ocakbaşı", "Göztepe Sofrası",
    )

    /**
     * Waits until the text exists, then taps only the first matching node, because the same label
     * can sit on more than one node.
     */
    private fun click(text: String) {
        waitUntil { compose.hasNode(text) }
        compose.onAllNodesWithText(text)[0].performClick()
    }

    /** The shown place among [names] that stands highest on the screen. */
    private fun topPlace(names: List<String>) = names
        .mapNotNull { n -> compose.onAllNodesWithText(n).fetchSemanticsNodes().firstOrNull()?.let { n to it.boundsInRoot.top } }
        .minByOrNull { it.second }?.first

    /**
     * Opens Restaurant from the categories tab and waits until the first restaurant by id is on
     * top, so the default order has loaded before a test scrolls or re-sorts.
     */
    private fun openRestaurants() {
        click(str(R.string.bottom_nav_categories))
        click("Restaurant")
        waitUntil { topPlace(restaurantsTR) == "Boğaz Sofrası" }
    }

    /**
     * Gives the route template with its placeholders, not the filled-in arguments, which is why
     * waits compare against patterns such as CATEGORY_PLACES.
     */
    private fun route() = appNavController().currentDestination?.route

    /**
     * Idling inside the poll lets pending composition work run between checks, so a route change
     * caused by a back press can land.
     */
    private fun waitForRoute(route: String) = waitUntil { compose.waitForIdle(); route() == route }

    /**
     * Opens the sort menu through the button labelled with the default sort, so it only works
     * while the list is still in default order; the distance step below taps the newest label for
     * that reason.
     */
    private fun sortBy(label: String) {
        click(str(R.string.sort_default))
        click(label)
    }

    @Test
    fun categoriesFilterByTextAndOpenOneOrStraightByItsSlug() {
        freshApp()
        launchApp().use { scenario ->
            click(str(R.string.bottom_nav_categories))
            compose.waitForText("Restaurant")
            compose.onNode(hasText(str(R.string.bottom_nav_categories)) and isSelected()).assertExists()
            // Typing "caf" into the single text field filters the categories; the wait for
            // Restaurant to vanish makes sure the filter has applied before Cafe is tapped.
            compose.onNode(hasSetTextAction()).performTextInput("caf")
            waitUntil { !compose.hasNode("Restaurant") }
            click("Cafe")
            // Only the cafes of the chosen country (Türkiye), not Berlin's or San Francisco's.
            compose.waitForText("Cihangir Kahvecisi")
            compose.waitForText("Alsancak Kahve Durağı")
            // Checked only after both Türkiye cafes have shown, so the absence can't be put down
            // to a list that hasn't loaded yet.
            assertFalse(compose.hasNode("Café Kastanie"))

            // Straight to a category; back stays on the categories instead of opening it again.
            scenario.onActivity { appNavController().navigate("categories?slug=hotel") }
            compose.waitForText("Pera Palas Oteli")
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // Back from a category opened by slug has to land on the categories template, not on
            // the hotel's places.
            waitForRoute("categories?slug={slug}")
            compose.waitForText("Restaurant")
            // Idling ten more times and then checking the route again catches a screen that opens
            // the slug's category a second time after back; a single wait could pass before such a
            // re-navigation.
            repeat(10) { compose.waitForIdle() }
            assertEquals("categories?slug={slug}", route())
        }
    }

    @Test
    fun citiesSearchOpenOneThenACategoryWithinIt() {
        freshApp()
        launchApp().use {
            click(str(R.string.bottom_nav_cities))
            compose.waitForText("Ankara")
            // The lowercase text typed here must match the city name written with a capital İ.
            compose.onNode(hasSetTextAction()).performTextInput("izmir")
            waitUntil { !compose.hasNode("Ankara") }
            click("İzmir")
            compose.waitForText("Beauty Salon")
            // A city shows only the categories it has places in.
            assertFalse(compose.hasNode("Museum"))
            click("Restaurant")
            compose.waitForText("Alsancak Balıkçısı")
            // The filter keeps the seed list's order, so this checks which restaurants are shown
            // (only İzmir's five), not their order on screen.
            assertEquals(listOf("Alsancak Balıkçısı", "Kordon Meyhane", "Karşıyaka Köfte", "Bornova Ocakbaşı", "Göztepe Sofrası"),
                restaurantsTR.filter { compose.hasNode(it) })
        }
    }

    @Test
    fun categoryPlacesPageOnScrollAndSortIncludingDistance() {
        freshApp()
        launchApp().use { scenario ->
            openRestaurants()
            // Page 2 of 20 comes on scrolling to the end; places of other countries stay out.
            compose.onNode(hasScrollAction()).performScrollToIndex(19)
            // Scrolling to index 21 fails while only 20 items exist, so the retry loop waits until
            // page 2 brings the last two of the 22 restaurants.
            waitUntil { runCatching { compose.onNode(hasScrollAction()).performScrollToIndex(21) }.isSuccess }
            compose.waitForText("Göztepe Sofrası")
            assertFalse(compose.hasNode("Spreeblick Restaurant"))

            sortBy(str(R.string.sort_newest))
            waitUntil { topPlace(restaurantsTR) == "Galata Meyhanesi" }

            // Distance without the permission: refused, the dialog offers the app settings.
            click(str(R.string.sort_newest))
            click(str(R.string.sort_distance))
            lateinit var activity: MainActivity
            // Each poll fetches the activity again and waits until Robolectric has recorded a
            // permission request from it.
            waitUntil { compose.waitForIdle(); scenario.onActivity { activity = it }; shadowOf(activity).lastRequestedPermission != null }
            val request = shadowOf(activity).lastRequestedPermission
            // Sends a denial back with the request's own code and permissions, as the system
            // would.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            click(str(R.string.permission_dialog_positive))
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
            waitUntil { !compose.hasNode(str(R.string.permission_dialog_title)) }

            // With the permission granted and a location near Alsancak, İzmir, the nearest comes first.
            shadowOf(appContext as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 38.4368; longitude = 27.1427; time = System.currentTimeMillis()
            })
            compose.sortByDistanceAgain()
            waitUntil { topPlace(restaurantsTR) == "Alsancak Balıkçısı" }
            // Nearest chosen again loads the list again.
            compose.sortByDistanceAgain()
            // Idling first makes the next wait check the reloaded list and not the one still
            // showing from before.
            idleFor(1_000)
            waitUntil { topPlace(restaurantsTR) == "Alsancak Balıkçısı" }
        }
    }

    @Test
    fun returningFromAPlaceKeepsTheListItsSortAndPosition() {
        freshApp()
        launchApp().use { scenario ->
            openRestaurants()
            sortBy(str(R.string.sort_newest))
            waitUntil { topPlace(restaurantsTR) == "Galata Meyhanesi" }
            // Scrolling to index 8 moves the newest-first list, and the wait confirms the top
            // place has changed.
            compose.onNode(hasScrollAction()).performScrollToIndex(8)
            waitUntil { topPlace(restaurantsTR) != "Galata Meyhanesi" }
            // Records whichever place is on top after the scroll, because the exact one depends on
            // how far it went.
            val top = topPlace(restaurantsTR)!!
            click(top)
            // The place opens ...
            waitForRoute(PLACE)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // ... and back shows the same list in the same sort at the same place.
            waitForRoute(CATEGORY_PLACES)
            // The same place back on top shows the scroll position was kept, and the label below
            // shows the sort was kept.
            waitUntil { topPlace(restaurantsTR) == top }
            assertTrue(compose.hasNode(str(R.string.sort_newest)))
        }
    }

    private companion object {
        const val PLACE = "place/{placeId}"
        /**
         * Route templates as the navigation graph registers them, compared with
         * currentDestination.route.
         */
        const val CATEGORY_PLACES = "category_places/{slug}?name={name}&total={total}&city={city}"
    }
}
