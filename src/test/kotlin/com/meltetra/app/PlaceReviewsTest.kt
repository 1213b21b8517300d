/*
 * Drives the reviews tab of a place's detail screen end to end, against the server that freshApp
 * returns. Each test seeds that server's store before launch and checks it afterwards. Every test
 * reaches the tab through openReviews, which delivers a notification click instead of navigating
 * by hand. The card, scroll and list helpers find controls by text and semantics, and tie a button
 * to a review card through the author's name. Login is written straight into UserPreferences
 * before launch, so the app starts already signed in.
 */
package com.meltetra.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ActivityScenario
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.util.UserPreferences
import com.meltetra.server.GoogleReview
import com.onesignal.OneSignal
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.LocalDateTime

/**
 * Runs with native graphics on a 1000dp by 2400dp screen, which sets how many cards fit before the
 * list has to be swiped.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1000dp-h2400dp")
class PlaceReviewsTest {
    /**
     * An empty compose rule: it starts no activity of its own and attaches to whatever launchApp
     * starts.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private fun str(id: Int, vararg args: Any) = appContext.getString(id, *args)
    private fun click(text: String) = compose.onNodeWithText(text).performClick()
    /**
     * Top edge, in root coordinates, of the single node with this text; fetchSemanticsNode fails
     * when the text matches no node or several, so only names that appear once can be passed.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /**
     * Saves the profile through UserPreferences and blocks until it is written, so a launch that
     * follows already reads a signed-in user.
     */
    private fun logIn(id: Long, name: String, email: String, role: String) =
        runBlocking { UserPreferences(appContext).saveUser(UserProfileDto(id, name, email, role)) }

    /** Launches the app on the reviews tab of place/[id], opened the way a tapped notification does. */
    private fun openReviews(id: Long): ActivityScenario<MainActivity> {
        val scenario = launchApp()
        // Waiting for the bottom bar first means the click reaches an app that has already
        // started.
        waitUntil { compose.hasNode(str(R.string.bottom_nav_search)) }
        // The payload's type and place_id pick the place detail screen; the id goes as a string,
        // so 12 becomes "12".
        OneSignal.Notifications.deliverClick(JSONObject().put("type", "place_detail").put("place_id", id.toString()))
        compose.waitForText(str(R.string.place_detail_tab_reviews))
        click(str(R.string.place_detail_tab_reviews))
        // Returns only once the summary card shows, so callers can look for review cards at once;
        // the scenario is handed back for closing or for onActivity calls.
        compose.waitForText(str(R.string.review_summary_card_title))
        return scenario
    }

    /** A button of the review card written by [author]. */
    private fun cardButton(author: String, text: String) =
        compose.onNode(hasText(text) and hasClickAction() and hasParent(hasAnyDescendant(hasText(author))))

    /** Scrolls until the button is on the screen. */
    private fun scrollToButton(author: String, text: String) = scrollUntil {
        // Matches the same button as cardButton, but through onAllNodes, so no match or several
        // matches give null from singleOrNull instead of failing. The loop ends only when exactly
        // one button's bottom lies above the list's bottom edge, that is, when it is not cut off
        // below.
        compose.onAllNodes(hasText(text) and hasClickAction() and hasParent(hasAnyDescendant(hasText(author))))
            .fetchSemanticsNodes().singleOrNull()?.let { it.boundsInRoot.bottom < placeList.fetchSemanticsNode().boundsInRoot.bottom } == true
    }

    /**
     * The vertically scrolling list; requiring a vertical scroll range leaves out horizontal
     * scrollers that also have a scroll action.
     */
    private val placeList get() =
        compose.onNode(hasScrollAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))

    /** Swipes the place's list up until [condition] holds. */
    private fun scrollUntil(condition: () -> Boolean) = waitUntil(30_000) {
        // The condition is checked before each swipe, so nothing scrolls when it already holds.
        // The run block swipes once and yields false, so waitUntil polls again, up to the 30_000
        // passed above.
        condition() || run {
            placeList.performTouchInput { swipeUp() }
            false
        }
    }

    @Test
    fun appAndGoogleReviewsShowWithTheSummaryInSortOrderAndPage() {
        // The seeded Google reviews all belong to place 1, each dated one day earlier than the
        // last from a fixed noon, so Paged 19 is the oldest review of all.
        val server = freshApp()
        // 20 older Google reviews, so that the 25 reviews of place 1 take two pages of 20.
        repeat(20) { i ->
            server.store.googleReviews += GoogleReview("g-old-$i", 1, "Paged $i", "images/avatar-g0.png", 3, "Older $i",
                LocalDateTime.of(2020, 1, 1, 12, 0).minusDays(i.toLong()))
        }
        openReviews(1)
        compose.waitForText("Lena M.")
        // 25 is the reviews place 1 had before seeding plus the 20 added ones.
        assertTrue(compose.hasNode("John Smith") && compose.hasNode(str(R.string.review_summary_card_total_reviews, 25)))
        // In the first order shown, John Smith's review sits above Lena M.'s.
        assertTrue(top("John Smith") < top("Lena M."))

        // The sort control shows the current order; tapping it opens the menu, and oldest first is
        // picked from it.
        click(str(R.string.review_sort_newest))
        click(str(R.string.review_sort_oldest))
        compose.waitForText("Paged 19")
        // Waiting for John Smith's review to vanish shows the list was reloaded in the new order,
        // not just added to, since it is now 25th of 25.
        waitUntil { !compose.hasNode("John Smith") }
        // The newest review is on the second page of the oldest-first order.
        scrollUntil { compose.hasNode("John Smith") }
    }

    @Test
    fun writeAReviewThenHitTheCooldownAndSeeTheLoginPromptWhenLoggedOut() {
        // The first launch has no saved user, so the login prompt shows in place of the composer.
        // Closing that scenario lets the second launch read the user saved next.
        val server = freshApp()
        val loggedOut = openReviews(12)
        compose.waitForText(str(R.string.place_detail_review_login_prompt))
        loggedOut.close()

        logIn(1, "Ayşe Yılmaz", "ayse@example.com", "user")
        val scenario = openReviews(12)
        // Stars are found by content description, the icon's text plus its value, so this one sets
        // a rating of 4.
        compose.onNodeWithContentDescription("${str(R.string.place_card_rating_icon_desc)} 4").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Crispy and warm.")
        click(str(R.string.review_composer_extra_edit))
        compose.waitForText(str(R.string.review_extra_dialog_title))
        // The extra-details dialog has a field whose text includes Price; what is typed there
        // reaches the server as the textExtra entry Price to Fair.
        compose.onNode(hasSetTextAction() and hasText("Price")).performTextInput("Fair")
        click(str(R.string.review_extra_dialog_save))

        // Writes a 4 by 4 PNG to the cache directory; its file Uri is handed back as the picker's
        // result below.
        val photo = File(appContext.cacheDir, "pick.png")
        photo.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        click(str(R.string.review_composer_add_photo_text))
        // The picker never opens here. The shadow takes the intent the app started for a result
        // and feeds back RESULT_OK with the file Uri.
        scenario.onActivity {
            val request = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
        // A node described as the remove-photo control shows once the photo is attached, which is
        // the signal to submit.
        waitUntil { compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf(str(R.string.review_composer_remove_photo_desc)))).fetchSemanticsNodes().isNotEmpty() }

        click(str(R.string.review_composer_submit_normal))
        compose.waitForText(str(R.string.place_detail_review_pending))
        // The new review is the last one in the store: place 12, user 1, rating 4, pending, with
        // the extra, the text and one photo.
        val review = server.store.reviews.last()
        assertEquals(listOf(12L, 1L, 4L), listOf(review.placeId, review.userId, review.rating.toLong()))
        assertEquals("pending" to mapOf("Price" to "Fair"), review.status to review.textExtra)
        assertEquals("Crispy and warm." to 1, review.text to review.photos.size)

        // A second submit for the same place and user is refused with the cooldown message, and
        // the store still holds one review for that pair.
        compose.onNodeWithContentDescription("${str(R.string.place_card_rating_icon_desc)} 5").performClick()
        click(str(R.string.review_composer_submit_normal))
        // Formatting the message with @ in the date slot and cutting at @ leaves the fixed text
        // before the date. It is matched as a substring because the date varies.
        compose.waitForText(str(R.string.place_detail_review_cooldown_message_with_date, "@").substringBefore("@"), substring = true)
        assertEquals(1, server.store.reviews.count { it.placeId == 12L && it.userId == 1L })
    }

    @Test
    fun likeThenUnlikeChangesTheCountOnTheServer() {
        val server = freshApp()
        // Signed in as user 3, the liker. The like button of John Smith's card shows its count: 2
        // before the tap, 3 after.
        logIn(3, "John Smith", "john@example.com", "user")
        openReviews(1)
        compose.waitForText("John Smith")
        cardButton("John Smith", "2").performClick()
        // Likes are stored per review key, here user:u2 for John Smith's review. Calling
        // waitForIdle in each poll lets compose handle the response between checks.
        waitUntil { compose.waitForIdle(); server.store.likes["user:u2"] == setOf(1L, 2L, 3L) }
        cardButton("John Smith", "3").performClick()
        // What the app shows once the server has answered: its toast, then the count.
        compose.waitForText(str(R.string.place_detail_unliked_toast))
        // Exactly one button labelled 2 in John Smith's card means the count went back down from
        // 3.
        waitUntil { compose.waitForIdle(); compose.onAllNodes(hasText("2") and hasClickAction() and hasParent(hasAnyDescendant(hasText("John Smith")))).fetchSemanticsNodes().size == 1 }
        assertEquals(setOf(1L, 2L), server.store.likes["user:u2"])
    }

    @Test
    fun theOwnerRepliesToAnAppAndAGoogleReview() {
        // Owner 2 replies to one app review and one Google review, and the replies are stored
        // under the keys user:u2 and google:g-1-2.
        val server = freshApp()
        logIn(2, "Mehmet Demir", "owner@example.com", "owner")
        openReviews(1)
        for ((author, key) in listOf("John Smith" to "user:u2", "Lena M." to "google:g-1-2")) {
            compose.waitForText(author)
            cardButton(author, str(R.string.review_card_reply_button)).performClick()
            compose.waitForText(str(R.string.review_reply_dialog_title))
            compose.onNode(hasSetTextAction() and hasText(str(R.string.review_reply_placeholder))).performTextInput("Thanks, $author")
            click(str(R.string.review_reply_submit))
            waitUntil { compose.waitForIdle(); server.store.replies[key]?.text == "Thanks, $author" }
            // The dialog closes, and the reply shows in the card.
            waitUntil { !compose.hasNode(str(R.string.review_reply_dialog_title)) }
            assertTrue(compose.hasNode("Thanks, $author"))
        }
        assertTrue(compose.onAllNodesWithText(str(R.string.review_card_reply_label)).fetchSemanticsNodes().size >= 4)

        // A reply the server refuses (the review is gone) keeps the dialog open and tells so.
        scrollToButton("Can Ö.", str(R.string.review_card_reply_button))
        cardButton("Can Ö.", str(R.string.review_card_reply_button)).performClick()
        compose.waitForText(str(R.string.review_reply_dialog_title))
        // The Google review g-1-1 is deleted from the store after the dialog opens, so its card is
        // still shown but the server no longer has the review.
        server.store.googleReviews.removeIf { it.ref == "g-1-1" }
        compose.onNode(hasSetTextAction() and hasText(str(R.string.review_reply_placeholder))).performTextInput("Thanks")
        click(str(R.string.review_reply_submit))
        compose.waitForText(str(R.string.place_detail_server_error_toast))
        // The dialog title still showing, together with no google:g-1-1 entry, confirms the failed
        // reply was neither closed over nor saved.
        assertTrue(compose.hasNode(str(R.string.review_reply_dialog_title)) && "google:g-1-1" !in server.store.replies)
    }
}
