/*
 * Calls the app's data-layer code directly, without any UI, against the server that freshApp
 * returns. PlaceListHighlightFetcher is built from Compose state holders for page, sort and user
 * and then invoked. The test changes the holders' values between calls to get another page or
 * sort. trackEvent is fire-and-forget, so the test polls the server's store for the event.
 */
package com.meltetra.app

import androidx.compose.runtime.mutableStateOf
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.ui.screens.PlaceListHighlightFetcher
import com.meltetra.app.util.PlaceListType
import com.meltetra.app.util.PlaceSortOption
import com.meltetra.app.util.trackEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's own callers of the data layer against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    @Test
    fun listFetcherPagesAndSortsByDistanceFromTheGivenLocation() = runBlocking {
        freshApp()
        // Plain mutable state holders, so the test can point the next fetcher at another page or
        // sort by setting value.
        val page = mutableStateOf(1)
        val sort = mutableStateOf(PlaceSortOption("default", ""))
        val noUser = mutableStateOf<UserProfileDto?>(null)
        val first = PlaceListHighlightFetcher(PlaceListType.Popular, "TR", 20, page, sort, null, noUser)()
        page.value = 2
        val second = PlaceListHighlightFetcher(PlaceListType.Popular, "TR", 20, page, sort, null, noUser)()
        assertEquals(20, first.places.size)
        // The total has to be the two pages together, so the Popular list for TR fits in these two
        // pages of 20.
        assertEquals(first.total, first.places.size + second.places.size)
        // The pages must not share a place id.
        assertTrue(first.places.map { it.id }.intersect(second.places.map { it.id }.toSet()).isEmpty())

        page.value = 1
        sort.value = PlaceSortOption.NEAR
        // The location is passed as a latitude-longitude pair, and each place must come back with
        // a distance, or the !! below throws.
        val near = PlaceListHighlightFetcher(PlaceListType.Popular, "TR", 20, page, sort, 41.0 to 29.0, noUser)().places
        val distances = near.map { it.distance!! }
        assertEquals(distances.sorted(), distances)
    }

    @Test
    fun trackedEventReachesTheServer() {
        val server = freshApp()
        // Runs on its own IO scope, so the event reaches the server only after a delay, which the
        // poll waits out.
        trackEvent(appContext, CoroutineScope(Dispatchers.IO), 3L, "click_phone", eventValue = "call")
        waitUntil { server.store.events.any { it.place_id == 3L && it.event == "click_phone" && it.event_value == "call" } }
    }
}
