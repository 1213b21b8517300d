/*
 * Tests the profile tab end to end: registration, login, password visibility, the signed-in header
 * with avatar upload and logout, favourites, a user's own reviews, and an owner's businesses and
 * replies. Each test seeds or reads the store of the server from freshApp. It may save a user into
 * UserPreferences before launch, then opens the tab through openProfile. openProfile launches
 * MainActivity and delivers a review-reply notification click. The launched scenario is kept in a
 * field so that back and photo picks can reach the activity, and the @After hook closes it.
 * Controls are matched by text together with semantics role, set-text action or parent, because
 * the same words appear on several nodes.
 */
package com.meltetra.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.util.UserPreferences
import com.meltetra.server.GoogleReview
import com.onesignal.OneSignal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/** J36-J43: the profile tab, through MainActivity and the replacement server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1000dp-h2400dp")
class ProfileTest {
    @get:Rule
    val compose = appComposeRule()

    /**
     * Set by each openProfile call and null until then, so back and onActivity calls must come
     * after it.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun close() {
        // Closes the scenario launched last; tests that relaunch close the earlier one themselves
        // first.
        scenario?.close()
    }

    private fun str(id: Int, vararg args: Any) = appContext.getString(id, *args)

    private fun logIn(id: Long, name: String, email: String, role: String) =
        runBlocking { UserPreferences(appContext).saveUser(UserProfileDto(id, name, email, role)) }

    /** Starts the app and opens the profile tab the way a review-reply notification does. */
    private fun openProfile() {
        scenario = launchApp()
        compose.waitForText(str(R.string.bottom_nav_search))
        // A click on a review_reply notification opens the profile tab, and the next line waits
        // for the Profile tab label.
        OneSignal.Notifications.deliverClick(JSONObject().put("type", "review_reply"))
        compose.waitForText(str(R.string.profile_tab_profile))
    }

    /**
     * Matching text together with the Button role tells the Register button apart from the
     * Register tab, which has the same text but the Tab role.
     */
    private fun button(text: String) = compose.onNode(hasText(text) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
    private fun tab(text: String) = compose.onNode(hasText(text) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))
    /**
     * A text field whose merged text includes its label, so each label string must differ from
     * every other field's.
     */
    private fun field(label: Int) = compose.onNode(hasSetTextAction() and hasText(str(label)))
    private fun clickWhenShown(text: String) {
        compose.waitForText(text)
        // Only the clickable node with that text is clicked, not a plain text node that carries
        // the same words.
        compose.onNode(hasText(text) and hasClickAction()).performClick()
    }

    /** The header's stat with this label shows this count. */
    private fun waitForStat(label: Int, count: Int) = waitUntil {
        // The stat's count and label are merged into one node, so both texts must match that same
        // node, for example 3 with the favourites label.
        compose.onAllNodes(hasText("$count") and hasText(str(label))).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * The scroll-to-index action and a vertical range single out the lazy vertical list; it is
     * used to bring the pager into view.
     */
    private val list get() = compose.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))

    /**
     * Place detail counts as open once both its reviews tab label and the place name show.
     */
    private fun waitForPlaceDetail(name: String) = waitUntil { compose.hasNode(str(R.string.place_detail_tab_reviews)) && compose.hasNode(name) }

    /**
     * Back goes through the activity's back dispatcher on its thread and needs an open scenario.
     */
    private fun back() = scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun registerRefusesBadInputAndATakenEmailThenCreatesTheAccountWithTheTermsAccepted() {
        val server = freshApp()
        openProfile()
        tab(str(R.string.profile_tab_register)).performClick()
        field(R.string.profile_name_label).performTextInput("Ada Lovelace")
        field(R.string.profile_email_label).performTextInput("ayse@example.com")
        field(R.string.profile_password_label).performTextInput("abc")
        // The button stays disabled because the terms box is not ticked yet, even though the email
        // is taken and the password is later refused.
        button(str(R.string.profile_tab_register)).assertIsNotEnabled()

        // The terms modal: closing it leaves the box unticked, accepting ticks it.
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Checkbox)).performClick()
        clickWhenShown(str(R.string.profile_terms_close))
        button(str(R.string.profile_tab_register)).assertIsNotEnabled()
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Checkbox)).performClick()
        compose.waitForText(str(R.string.profile_terms_text))
        compose.onNode(hasText(str(R.string.profile_terms_accept)) and hasClickAction()).performClick()
        // The button may become enabled a little after the accept click, so the assertion is
        // retried until it passes.
        waitUntil { runCatching { button(str(R.string.profile_tab_register)).assertIsEnabled() }.isSuccess }

        button(str(R.string.profile_tab_register)).performClick()
        // With the password abc the form is refused with the validation message, before the taken
        // email is even reported.
        compose.waitForText(str(R.string.profile_register_validation))
        field(R.string.profile_password_label).performTextReplacement("secret123")
        button(str(R.string.profile_tab_register)).performClick()
        // secret123 passes validation, so the next refusal is for the email that a seeded user
        // already has.
        compose.waitForText(str(R.string.profile_register_email_exists))
        field(R.string.profile_email_label).performTextReplacement("ada@example.com")
        button(str(R.string.profile_tab_register)).performClick()

        compose.waitForText(str(R.string.profile_register_success, "Ada Lovelace"))
        val user = server.store.users.single { it.email == "ada@example.com" }
        // The store keeps the name and password exactly as entered.
        assertEquals("Ada Lovelace" to "secret123", user.name to user.password)
        // Signed in as the new user, whose favourites list is empty, not loading.
        compose.waitForText(str(R.string.profile_favorites_empty))
        assertTrue(compose.hasNode(str(R.string.profile_favorites_result_count, 0)))
    }

    @Test
    fun loginFailsWithAWrongPasswordThenStaysSignedInAcrossStartsWithThePushIdSent() {
        val server = freshApp()
        openProfile()
        field(R.string.profile_email_label).performTextInput("ayse@example.com")
        field(R.string.profile_password_label).performTextInput("wrong-one")
        button(str(R.string.profile_tab_login)).performClick()
        compose.waitForText(str(R.string.profile_login_failed))

        field(R.string.profile_password_label).performTextReplacement("ayse1234")
        button(str(R.string.profile_tab_login)).performClick()
        compose.waitForText(str(R.string.profile_welcome, "Ayşe Yılmaz"))
        // After login the app sends its OneSignal push subscription id, which the store keeps
        // under user id 1.
        waitUntil { server.store.pushIds[1L] == OneSignal.User.pushSubscription.id }

        // Closing and reopening the activity shows the email and the logout button without a new
        // login, because the user stays saved.
        scenario!!.close()
        openProfile()
        compose.waitForText("ayse@example.com")
        assertTrue(compose.hasNode(str(R.string.profile_logout)))
    }

    @Test
    fun thePasswordToggleShowsAndHidesThePassword() {
        freshApp()
        openProfile()
        field(R.string.profile_password_label).performTextInput("ayse1234")
        // Nodes with the Password key show masked text; exactly one before the toggle means only
        // the password field is masked.
        val hidden = SemanticsMatcher.keyIsDefined(SemanticsProperties.Password)
        // The toggle is the clickable node inside the password field.
        val toggle = compose.onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction() and hasText(str(R.string.profile_password_label))))
        assertTrue(compose.onAllNodes(hidden).fetchSemanticsNodes().size == 1)
        toggle.performClick()
        // Each tap flips the masking: the key goes away, then comes back on the same single field.
        waitUntil { compose.onAllNodes(hidden).fetchSemanticsNodes().isEmpty() }
        toggle.performClick()
        waitUntil { compose.onAllNodes(hidden).fetchSemanticsNodes().size == 1 }
    }

    @Test
    fun theSignedInHeaderShowsTheStatsUploadsAnAvatarAndLogsOut() {
        val server = freshApp()
        logIn(1, "Ayşe Yılmaz", "ayse@example.com", "user")
        openProfile()
        compose.waitForText("Ayşe Yılmaz")
        // Expected totals come from the store's queries for user 1, filtered by approved status or
        // by answered state; only total is read.
        val approved = server.store.userReviews(1, 1, 1, "approved", null).total
        val answered = server.store.userReviews(1, 1, 1, null, "answered").total
        // User 1 has 3 seeded favourites.
        waitForStat(R.string.profile_stat_favorites, 3)
        waitForStat(R.string.profile_stat_approved, approved)
        waitForStat(R.string.profile_stat_answered, answered)

        val photo = File(appContext.cacheDir, "me.png")
        photo.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The change-photo button starts an image pick for a result, which is answered below with
        // the PNG's file Uri.
        button(str(R.string.profile_change_photo_button)).performClick()
        scenario!!.onActivity {
            val request = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
        compose.waitForText(str(R.string.profile_edit_success))
        val avatar = server.store.users.single { it.id == 1L }.avatar!!
        // The store records the avatar as an images/ path and keeps the upload under that name
        // without the prefix. Its byte count must equal the picked file's length.
        assertEquals(photo.length().toInt(), server.store.uploads[avatar.removePrefix("images/")]!!.bytes.size)
        // The saved user's avatarUrl must come to end with the new path.
        waitUntil { runBlocking { UserPreferences(appContext).userFlow.first()?.avatarUrl?.endsWith(avatar) == true } }

        button(str(R.string.profile_logout)).performClick()
        compose.waitForText(str(R.string.profile_login_description))
        // Logging out clears the saved user, so the first value of userFlow becomes null.
        waitUntil { runBlocking { UserPreferences(appContext).userFlow.first() } == null }
    }

    @Test
    fun favoritesSortNearMePageLoseOneAndOpenAnother() {
        val server = freshApp()
        // Favourites with ids 1 to 25 fill two pages, shown as 1/2 and 2/2.
        server.store.favorites[1L] = LinkedHashSet((1L..25L).toList())
        shadowOf(appContext as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 38.42; longitude = 27.14; time = System.currentTimeMillis() }
        // The permission is granted and a last-known GPS fix is set before launch, so the distance
        // sort can read a location.
        shadowOf(appContext.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        logIn(1, "Ayşe Yılmaz", "ayse@example.com", "user")
        openProfile()
        compose.waitForText(str(R.string.profile_favorites_result_count, 25))
        // The first name of the default order on page 1 is computed from the store, so the check
        // does not depend on seed order.
        compose.waitForText(server.store.userFavorites(1, 20, 1, "default", null, null).data[0].name)

        button(str(R.string.sort_default)).performClick()
        compose.onNode(hasText(str(R.string.sort_distance)) and hasClickAction()).performClick()
        // near and far are the first and second pages of the distance order from the same point.
        // The first page shown must hold near[0] but not far[0].
        val near = server.store.userFavorites(1, 20, 1, "distance", here.latitude, here.longitude).data
        val far = server.store.userFavorites(1, 20, 2, "distance", here.latitude, here.longitude).data
        waitUntil { compose.hasNode(near[0].name) && !compose.hasNode(far[0].name) }

        // Scrolls the list until the 1/2 pager is composed, so its next button can be clicked.
        list.performScrollToNode(hasText("1/2"))
        button(str(R.string.page_next)).performClick()
        compose.waitForText(far[0].name)
        assertTrue(compose.hasNode("2/2") && !compose.hasNode(near[0].name))

        // The heart of a favourite takes it off the list and the server.
        compose.onNode(hasContentDescription(str(R.string.favorite_removed)) and hasParent(hasText(far[0].name))).performClick()
        // Removing one of 25 favourites drops the count to 24, and far[0]'s id leaves the user's
        // set in the store.
        compose.waitForText(str(R.string.profile_favorites_result_count, 24))
        assertTrue(far[0].id !in server.store.favorites[1L]!! && !compose.hasNode(far[0].name))

        // far[1] is still on the page after far[0] is gone, and tapping it opens its place detail.
        compose.onNodeWithTextClick(far[1].name)
        waitForPlaceDetail(far[1].name)
    }

    @Test
    fun myReviewsByStatusOpenTheirPlace() {
        val server = freshApp()
        logIn(1, "Ayşe Yılmaz", "ayse@example.com", "user")
        openProfile()
        tab(str(R.string.profile_tab_reviews)).performClick()
        for ((label, status, extra) in listOf(
            Triple(R.string.profile_subtab_approved, "approved", null),
            Triple(R.string.profile_subtab_pending, "pending", null),
            Triple(R.string.profile_subtab_answered, null, "answered"),
            Triple(R.string.profile_subtab_unanswered, null, "unanswered"),
        )) {
            // For each sub-tab, the expected reviews come from the store for user 1, filtered by
            // status or by answered state. The tab title is the label plus the count in
            // parentheses, for example the approved label followed by (2) for two reviews.
            val reviews = server.store.userReviews(1, 20, 1, status, extra).reviews
            val title = str(label) + " (${reviews.size})"
            compose.waitForText(title)
            tab(title).performClick()
            // Every expected review text must show; the !! throws if a review has no text.
            waitUntil { reviews.all { compose.hasNode(it.text!!) } }
            // The owner's reply shows with an answered review.
            if (extra != null) assertEquals(extra == "answered", compose.hasNode("Thank you, see you again soon!"))
        }
        // The first unanswered review's card opens the place it belongs to, which is then looked
        // for by place_name.
        val review = server.store.userReviews(1, 20, 1, null, "unanswered").reviews[0]
        compose.onNodeWithTextClick(review.text!!)
        waitForPlaceDetail(review.place_name!!)
    }

    /** As the owner: the Businesses tab lists the owned places; opens one, then its unanswered reviews. */
    private fun openBusinessReviews(place: String) {
        // Saves the owner, user 2, before launching, so the profile opens signed in.
        logIn(2, "Mehmet Demir", "owner@example.com", "owner")
        openProfile()
        tab(str(R.string.profile_tab_businesses)).performClick()
        compose.waitForText(place)
        // The reviews button chosen is the one whose parent contains the place name, so the right
        // business card is used.
        compose.onNode(hasText(str(R.string.gx_owner_place_reviews)) and hasParent(hasAnyDescendant(hasText(place)))).performClick()
        compose.waitForText(str(R.string.profile_business_reviews_title))
    }

    @Test
    fun ownerSeesTheBusinessesOpensOneAndJumpsToItsReviews() {
        val server = freshApp()
        logIn(2, "Mehmet Demir", "owner@example.com", "owner")
        openProfile()
        // Owner 2 has 3 businesses, the three names waited for below.
        waitForStat(R.string.profile_stat_businesses, 3)
        tab(str(R.string.profile_tab_businesses)).performClick()
        waitUntil { listOf("Boğaz Sofrası", "Galata Meyhanesi", "Spreeblick Restaurant").all { compose.hasNode(it) } }
        compose.onNode(hasText(str(R.string.gx_owner_place_detail)) and hasParent(hasAnyDescendant(hasText("Galata Meyhanesi")))).performClick()
        waitForPlaceDetail("Galata Meyhanesi")
        // Back on the profile, the Businesses tab is still the one shown.
        back()
        // After back, the profile shows the Businesses title and another owned place, so the
        // chosen tab survived the navigation.
        waitUntil { compose.waitForIdle(); compose.hasNode(str(R.string.profile_businesses_title)) && compose.hasNode("Spreeblick Restaurant") }
        // Closed here because openBusinessReviews launches a new scenario into the same field.
        scenario!!.close()

        openBusinessReviews("Boğaz Sofrası")
        // Choosing a business opens its unanswered reviews.
        val unanswered = server.store.ownerPlaceReviews(2, 1, 1, 20, "unanswered")
        compose.waitForText(str(R.string.profile_subtab_unanswered) + " (${unanswered.total})")
        waitUntil { unanswered.reviews.all { compose.hasNode(it.text!!) } }
        assertTrue(!compose.hasNode("Wonderful fish and a view of the Bosphorus."))
    }

    // The reply dialog's text field settles under Robolectric only on a 320dp-wide screen (Robolectric #8460).
    @Test
    @Config(qualifiers = "w320dp-h2400dp")
    fun ownerRepliesEditsAndDeletesAReply() {
        val server = freshApp()
        // An answered Google review that the server will have lost when its reply is deleted.
        server.store.googleReviews += GoogleReview("g-1-9", 1, "Old Guest", "images/avatar-g0.png", 4, "Quiet and tidy.", LocalDateTime.of(2020, 1, 1, 12, 0))
        // The new review gets the same reply entry as g-1-0, so it counts as answered and its card
        // offers delete.
        server.store.replies["google:g-1-9"] = server.store.replies["google:g-1-0"]!!
        openBusinessReviews("Boğaz Sofrası")
        val review = "Good food, slow service on a Friday night."
        // Finds a button in the card that holds text, by default the review being replied to;
        // label is a string resource id.
        fun cardButton(label: Int, text: String = review) =
            compose.onNode(hasText(str(label)) and hasClickAction() and hasParent(hasAnyDescendant(hasText(text))))
        compose.waitForText(review)
        cardButton(R.string.owner_review_card_reply_button).performClick()
        // A blank reply is not sent.
        clickWhenShown(str(R.string.owner_reply_submit))
        // idleFor(500) leaves time for a request to come back if one were sent; no success message
        // means the blank reply was not sent.
        idleFor(500)
        assertTrue(!compose.hasNode(str(R.string.profile_reply_success)))
        compose.onNode(hasSetTextAction() and hasText(str(R.string.owner_reply_placeholder))).performTextInput("Sorry for the wait")
        clickWhenShown(str(R.string.owner_reply_submit))
        compose.waitForText(str(R.string.profile_reply_success))
        // The reply is stored under user:u2, the key of this app review.
        assertEquals("Sorry for the wait", server.store.replies["user:u2"]?.text)

        // It is now among the answered reviews, with edit and delete.
        val answered = server.store.ownerPlaceReviews(2, 1, 1, 20, "answered").total
        compose.waitForText(str(R.string.profile_subtab_answered) + " ($answered)")
        tab(str(R.string.profile_subtab_answered) + " ($answered)").performClick()
        compose.waitForText("Sorry for the wait")
        cardButton(R.string.owner_review_card_edit_button).performClick()
        compose.onNode(hasSetTextAction() and hasText("Sorry for the wait")).performTextReplacement("Sorry, we added staff")
        clickWhenShown(str(R.string.owner_reply_submit))
        // Editing replaces the stored reply text instead of adding a second reply.
        waitUntil { compose.waitForIdle(); server.store.replies["user:u2"]?.text == "Sorry, we added staff" }
        compose.waitForText("Sorry, we added staff")

        cardButton(R.string.owner_review_card_delete_button).performClick()
        compose.waitForText(str(R.string.profile_reply_delete_success))
        // Deleting removes the store entry, and the review then leaves the answered list.
        assertNull(server.store.replies["user:u2"])
        waitUntil { !compose.hasNode(review) }

        // A delete the server refuses says so.
        server.store.googleReviews.removeIf { it.ref == "g-1-9" }
        // With g-1-9 gone from the store, deleting its reply fails and the failure message shows.
        cardButton(R.string.owner_review_card_delete_button, "Quiet and tidy.").performClick()
        compose.waitForText(str(R.string.profile_reply_delete_failed))
    }

    /**
     * Like clickWhenShown, but on any ComposeTestRule: waits for the text, then clicks the
     * clickable node that carries it.
     */
    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onNodeWithTextClick(text: String) {
        waitForText(text)
        onNode(hasText(text) and hasClickAction()).performClick()
    }
}
