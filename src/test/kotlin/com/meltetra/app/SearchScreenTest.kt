/*
 * Covers the search screen on a 400 by 900 dp screen: text search with paging, city and category
 * filters, sorting (including by distance) and the map with its markers. Each test resets the app
 * with freshApp, launches MainActivity and opens the search tab from the bottom bar before typing
 * a query. Navigation is checked through the route of the app's nav controller. The osmdroid
 * MapView is found by walking the activity's view tree, because it is a View and not a compose
 * node. Expected counts and names, such as 22 results for restaurant, follow the server's seed
 * data.
 */
package com.meltetra.app

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
class SearchScreenTest {
    @get:Rule val compose = appComposeRule()
    private fun str(id: Int, vararg args: Any) = appContext.getString(id, *args)

    private fun openSearch() {
        compose.onNodeWithText(str(R.string.bottom_nav_search)).performClick()
        // The search screen is ready once any editable text field exists.
        waitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Types [query] and presses the search button (the first clickable beside the field, an icon). */
    private fun searchFor(query: String) {
        compose.onNode(hasSetTextAction()).performTextInput(query)
        // The first clickable sibling of the field is taken; a second clickable beside it is never
        // pressed.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasSetTextAction()))[0].performClick()
    }

    private fun search(query: String) {
        openSearch()
        searchFor(query)
    }

    /**
     * waitForIdle in each poll lets navigation settle before the route is read.
     */
    private fun waitForRoute(route: String) = waitUntil { compose.waitForIdle(); appNavController().currentDestination?.route == route }

    private fun mapView(scenario: ActivityScenario<MainActivity>): MapView? {
        var found: MapView? = null
        scenario.onActivity { a ->
            fun find(v: View) { if (v is MapView) found = v else if (v is ViewGroup) (0 until v.childCount).forEach { find(v.getChildAt(it)) } }
            find(a.window.decorView)
        }
        return found
    }

    /** The map's markers, once composition has caught up. */
    private fun markers(scenario: ActivityScenario<MainActivity>): List<Marker> {
        compose.waitForIdle()
        // With no map the list is empty, so size checks keep polling instead of failing.
        return mapView(scenario)?.overlays?.filterIsInstance<Marker>().orEmpty()
    }

    @Test
    fun textSearchLoadsMoreOnScrollAndComesBackFromAPlace() {
        freshApp()
        launchApp().use { scenario ->
            search("restaurant")
            // The 22 results for restaurant come as a first page of 20 and a second page of 2.
            compose.waitForText(str(R.string.search_result_count, 22))
            compose.waitForText("Boğaz Sofrası")
            // The second page (ids 21, 22) arrives on scrolling to the end of the first.
            compose.onNode(hasScrollAction()).performScrollToIndex(19)
            // Index 21 exists only after the second page arrives, so that scroll is retried until
            // it succeeds.
            waitUntil { runCatching { compose.onNode(hasScrollAction()).performScrollToIndex(21) }.isSuccess }
            compose.waitForText("Göztepe Sofrası")

            // A result opens its place; back shows the same search where it was left.
            compose.onNodeWithText("Göztepe Sofrası").performClick()
            waitForRoute(PLACE)
            @Suppress("DEPRECATION")
            assertEquals("22", appNavController().currentBackStackEntry?.arguments?.get("placeId")?.toString())
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // Back returns to the search route, with the query, the count and the row still there.
            waitForRoute("search")
            compose.waitForText(str(R.string.search_subtitle))
            assertTrue(compose.hasNode("restaurant"))
            assertTrue(compose.hasNode(str(R.string.search_result_count, 22)))
            assertTrue(compose.hasNode("Göztepe Sofrası"))
        }
    }

    @Test
    fun cityAndCategoryFiltersApply() {
        freshApp()
        launchApp().use {
            openSearch()
            compose.onNodeWithText(str(R.string.search_header_filter)).performClick()
            // Both filter buttons read "All" until chosen; the city one comes first.
            compose.waitForText(str(R.string.search_filter_title))
            // Index 0 is the city filter's All button.
            compose.onAllNodesWithText(str(R.string.search_filter_all))[0].performClick()
            compose.waitForText("Ankara")
            compose.onNodeWithText("Ankara").performClick()
            // The categories offered are those of the chosen city.
            waitUntil { compose.onAllNodesWithText(str(R.string.search_filter_all)).fetchSemanticsNodes().size == 1 }
            compose.onNodeWithText(str(R.string.search_filter_all)).performClick()
            compose.waitForText("Museum")
            // Hotel is not among the categories offered for Ankara.
            assertTrue(!compose.hasNode("Hotel"))
            compose.onNodeWithText("Restaurant").performClick()
            compose.waitForText(str(R.string.search_filter_show_results))
            compose.onNodeWithText(str(R.string.search_filter_show_results)).performClick()
            // Ankara has 5 restaurants, and a place outside the filter is absent.
            compose.waitForText(str(R.string.search_result_count, 5))
            compose.waitForText("Kızılay Lokantası")
            assertTrue(!compose.hasNode("Boğaz Sofrası"))

            // Typing a query keeps the chosen city and category.
            searchFor("kebap")
            // kebap among Ankara restaurants gives a single result.
            compose.waitForText(str(R.string.search_result_count, 1))
            assertTrue(compose.hasNode("Ulus Kebapçısı"))
            compose.onNodeWithText(str(R.string.search_header_filter)).performClick()
            compose.waitForText("Ankara")
            // Reopening the filter shows Ankara and Restaurant still chosen.
            assertTrue(compose.hasNode("Restaurant"))
        }
    }

    @Test
    fun sortNearMeWithLocationAndTheDenialDialog() {
        freshApp()
        launchApp().use { scenario ->
            search("restaurant")
            compose.waitForText("Boğaz Sofrası")
            // The sort button sits beside the result count; the menu's items do not.
            val besideCount = hasAnySibling(hasText(str(R.string.search_result_count, 22)))
            // The list keeps its first row in view when the rows change, so look at the top.
            fun waitForFirst(name: String) = waitUntil {
                // Scrolling back to index 0 on every poll puts the first row in view before the
                // name is checked.
                compose.onNode(hasScrollAction()).performScrollToIndex(0)
                compose.hasNode(name)
            }
            fun sortBy(label: String) {
                compose.onNode(hasClickAction() and besideCount).performClick()
                waitUntil { compose.onAllNodes(hasText(label) and !besideCount).fetchSemanticsNodes().isNotEmpty() }
                compose.onNode(hasText(label) and !besideCount).performClick()
            }
            sortBy(str(R.string.sort_name_desc))
            // Name descending puts Üsküdar Kebap Evi first and moves Boğaz Sofrası off the visible
            // top.
            waitForFirst("Üsküdar Kebap Evi")
            assertTrue(!compose.hasNode("Boğaz Sofrası"))

            // Nearest without the permission asks for it; a denial opens the settings dialog.
            sortBy(str(R.string.sort_distance))
            var request: org.robolectric.shadows.ShadowActivity.PermissionsRequest? = null
            // Polls the shadow activity until the app has asked for a permission.
            waitUntil { scenario.onActivity { request = shadowOf(it).lastRequestedPermission }; request != null }
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request!!.requestedPermissions.single())
            // The denial is handed straight to the activity's result callback, in place of a
            // system dialog.
            scenario.onActivity { it.onRequestPermissionsResult(request!!.requestCode, request!!.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)) }
            compose.waitForText(str(R.string.search_permission_title))
            compose.onNodeWithText(str(R.string.search_cancel_button)).performClick()
            waitUntil { !compose.hasNode(str(R.string.search_permission_title)) }

            // Granted, with a location in Ankara: the nearest places come first.
            shadowOf(appContext as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            val manager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 39.9334; longitude = 32.8597; time = System.currentTimeMillis()
            })
            // With the permission granted and a last-known GPS fix set, this second distance sort
            // reads the location instead of asking.
            sortBy(str(R.string.sort_distance))
            waitForFirst("Kızılay Lokantası")
            assertTrue(!compose.hasNode("Üsküdar Kebap Evi"))
        }
    }

    @Test
    fun mapShowsMarkersPagesAndOpensTheSheetOfATappedMarker() {
        freshApp()
        launchApp().use { scenario ->
            search("restaurant")
            compose.waitForText("Boğaz Sofrası")
            // The map button switches to the map and back to the list.
            compose.onNodeWithText(str(R.string.search_header_map)).performClick()
            compose.waitForText("1/2")
            // Page 1 of the map shows one marker per result, 20 in all.
            waitUntil { markers(scenario).size == 20 }
            compose.onNodeWithText(str(R.string.search_header_map)).performClick()
            compose.waitForText(str(R.string.search_result_count, 22))
            // Leaving map mode removes the MapView from the view tree.
            assertTrue(mapView(scenario) == null)
            compose.onNodeWithText(str(R.string.search_header_map)).performClick()
            waitUntil { markers(scenario).size == 20 }
            compose.onNodeWithText(str(R.string.page_next)).performClick()
            compose.waitForText("2/2")
            // Page 2 shows the remaining 2 markers of the 22 results.
            waitUntil { markers(scenario).size == 2 }

            // The list over the map: a row opens the sheet of its place.
            compose.onNodeWithContentDescription(str(R.string.search_header_list)).performClick()
            compose.waitForText("Bornova Ocakbaşı")
            compose.onNodeWithText("Bornova Ocakbaşı").performClick()
            compose.waitForText(str(R.string.search_marker_directions))

            // A tap on a marker selects its place and opens its sheet.
            val map = mapView(scenario)!!
            val marker = markers(scenario).first { it.title == "Göztepe Sofrası" }
            scenario.onActivity {
                // The map is drawn once onto an offscreen bitmap of its own size before its
                // projection is used.
                map.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(map.width, map.height, android.graphics.Bitmap.Config.ARGB_8888)))
                val p = map.projection.toPixels(marker.position, null)
                // An ACTION_UP event 5 pixels above the marker's projected point, passed straight
                // to the marker.
                val tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x.toFloat(), p.y - 5f, 0)
                // onSingleTapConfirmed returns true only if the marker takes the tap, which then
                // selects its place.
                assertTrue(marker.onSingleTapConfirmed(tap, map))
            }
            compose.waitForText(str(R.string.search_marker_directions))
            assertTrue(compose.hasNode("Göztepe Sofrası"))

        }
    }

    private companion object {
        /**
         * Route pattern of the place screen, matched by waitForRoute.
         */
        const val PLACE = "place/{placeId}"
    }
}
