/*
 * Renders the profile tab from the view model's current user: a null user gets the login and
 * registration form, and any other user gets the signed-in view. The signed-in view holds its list
 * state in remembered MutableStates. Each list loads in a LaunchedEffect keyed on the values that
 * pick its page, sort, tab or place, so writing a new page number or tab into a state is what
 * triggers a reload. Counts written by these effects feed both the header stats and the tab
 * labels, and child content builders get the states themselves so they can write changes back. A
 * thrown call or a response whose success is not true is dropped, leaving the earlier values on
 * screen.
 */
package com.meltetra.app.ui.screens

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import com.google.android.gms.location.LocationServices
import com.meltetra.app.R
import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.OwnerPlaceDto
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.data.PlaceReviewDto
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.data.UserReviewItemDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.GXProfileHeader
import com.meltetra.app.ui.components.GXSubTabs
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraHeader
import com.meltetra.app.ui.components.MeltetraModalController
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.OwnerReviewReplyDialog
import com.meltetra.app.ui.components.ToastType
import com.meltetra.app.util.GXSectionTitle
import com.meltetra.app.util.MeltetraColumnLayout
import com.meltetra.app.util.MeltetraLazyLayout
import com.meltetra.app.util.OwnerReviewReplyTarget
import com.meltetra.app.util.PaginationConfig
import com.meltetra.app.util.PlaceSortOption
import com.onesignal.OneSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The profile tab. Logged out: log in or sign up. Signed in: the header with the stats, the avatar
 * change and log out, then the favourites, the user's reviews and, for a place owner, the
 * businesses and their reviews.
 */
@Composable
fun ProfileScreen(viewModel: AppStateViewModel, navController: NavHostController) {
    // Collected as state, so a login or logout recomposes the scaffold and swaps between the two
    // branches below.
    val user by viewModel.currentUser.collectAsState()
    // The screen's scope outlives the logged-out form, so the push id is sent after a login too.
    val scope = rememberCoroutineScope()
    Scaffold(
        topBar = {
            MeltetraHeader(navController, stringResource(R.string.profile_tab_profile), onBack = PopBackStackAction(navController))
        },
        containerColor = MeltetraColors.LightGray2,
    ) { padding ->
        val current = user
        // The user is copied to a local val because a delegated property cannot be smart-cast to
        // non-null.
        if (current == null) ProfileLoggedOut(viewModel, scope, padding) else ProfileLoggedIn(current, viewModel, navController, scope, padding)
    }
}

/**
 * Both tabs share the same name, email and password values, so switching between login and
 * register keeps what was typed.
 */
@Composable
private fun ProfileLoggedOut(viewModel: AppStateViewModel, scope: CoroutineScope, padding: PaddingValues) {
    val context = LocalContext.current
    // 0 is the login tab and 1 the register tab, in the order of the two labels passed to
    // GXSubTabs.
    val tabIndex = remember { mutableStateOf(0) }
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }
    val termsAccepted = remember { mutableStateOf(false) }
    // The view model gets the user first; the push id upload is then launched and not awaited, so
    // the screen switches without waiting for it.
    val onLoginSuccess: (UserProfileDto) -> Unit = { user ->
        viewModel.onLoginSuccess(user)
        scope.launch { updatePushToken(user.id.toString(), OneSignal.User.pushSubscription.id) }
    }
    MeltetraColumnLayout(padding, scrollable = true, top = 15.dp, spacedBy = 12.dp) {
        GXSectionTitle(stringResource(R.string.profile_login_title))
        Text(stringResource(R.string.profile_login_description), color = MeltetraColors.DarkGray)
        GXSubTabs(tabIndex.value, listOf(stringResource(R.string.profile_tab_login), stringResource(R.string.profile_tab_register))) {
            if (it == 0) ProfileLoggedOutSelectFirstTab(tabIndex)() else ProfileLoggedOutSelectSecondTab(tabIndex)()
        }
        // The name field exists only on the register tab, though the login action is handed the
        // same name value.
        if (tabIndex.value == 1) {
            OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.profile_name_label)) }, singleLine = true)
        }
        OutlinedTextField(
            email, { email = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.profile_email_label)) },
            singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        )
        // The trailing icon flips passwordVisible, which switches the field between plain and
        // masked text.
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.profile_password_label)) },
            singleLine = true,
            visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
            trailingIcon = { IconButton(onClick = PasswordVisibilityToggle(passwordVisible)) { PasswordVisibilityIcon(passwordVisible)() } },
        )
        if (tabIndex.value == 0) {
            Button({ ProfileLoginLauncher(scope, {}, onLoginSuccess, context)(name, email, password) }, Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.profile_tab_login))
            }
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Ticking the box shows the terms; accepting them there ticks it.
                Checkbox(termsAccepted.value, onCheckedChange = { checked ->
                    if (!checked) ResetTermsAccepted(termsAccepted)() else MeltetraModalController.showConfirm(
                        context.getString(R.string.profile_terms_title),
                        context.getString(R.string.profile_terms_text),
                        confirmText = context.getString(R.string.profile_terms_accept),
                        dismissText = context.getString(R.string.profile_terms_close),
                        onConfirm = DismissModalAndAcceptTerms(scope, termsAccepted),
                        onDismiss = ResetTermsAccepted(termsAccepted),
                    )
                })
                Text(stringResource(R.string.profile_terms_accept))
            }
            // enabled reads termsAccepted on each composition, so unticking the box disables
            // registration again at once.
            Button({ ProfileRegisterLauncher(scope, onLoginSuccess, context)(name, email, password) }, Modifier.fillMaxWidth(), enabled = termsAccepted.value) {
                Text(stringResource(R.string.profile_tab_register))
            }
        }
    }
}

@Composable
private fun ProfileLoggedIn(
    user: UserProfileDto,
    viewModel: AppStateViewModel,
    navController: NavHostController,
    scope: CoroutineScope,
    padding: PaddingValues,
) {
    val context = LocalContext.current
    // An exact, case-sensitive match on the role string; any other role hides both business tabs
    // and the businesses stat.
    val isOwner = user.role == "owner"
    // Only the main tab index is rememberSaveable; the pages, sorts and lists below use remember
    // and start over whenever this composable's state is recreated.
    val tabIndex = rememberSaveable { mutableStateOf(0) }

    // Header: avatar and stats
    val avatarUrl = remember(user.id) { mutableStateOf(user.avatarUrl ?: user.avatar) }
    val isAvatarUploading = remember { mutableStateOf(false) }
    // GetContent reports null when the picker is cancelled, and then nothing is uploaded; a chosen
    // image uploads in the screen scope.
    val avatarPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { ProfileLoggedInAvatarUpload(isAvatarUploading, context, uri, user, avatarUrl, viewModel).upload() }
    }
    val favoritePlacesTotal = remember { mutableStateOf(0) }
    // One remember yields four separate counters, in the order approved, pending, answered,
    // unanswered, matching the review tab indices used further down.
    val (reviewApprovedTotal, reviewPendingTotal, reviewAnsweredTotal, reviewUnansweredTotal) = remember { List(4) { mutableStateOf(0) } }
    val reviewTabIndex = remember { mutableStateOf(0) }
    // Rebuilt only when the user id changes; it is given the favourites counter and all four
    // review counters.
    val stats = remember(user.id) {
        ProfileLoggedInUserStatsUpdate(favoritePlacesTotal, user.id, reviewApprovedTotal, reviewPendingTotal, reviewAnsweredTotal, reviewUnansweredTotal)
    }
    // Runs once per user id, not on every recomposition.
    LaunchedEffect(user.id) { viewModel.loadUserFavorites(user.id) }
    // Choosing a review tab zeroes the counts (ReviewsTabsItem's reset), so they are read again.
    LaunchedEffect(user.id, reviewTabIndex.value) { stats.update() }

    // Favourites
    val favoritePlaces = remember { mutableStateOf(emptyList<PlaceDto>()) }
    val favoritePlacesPage = remember { mutableStateOf(1) }
    val favoritePlacesTotalPages = remember { mutableStateOf(1) }
    val favoriteSortOptions = listOf(
        PlaceSortOption("default", stringResource(R.string.sort_default)),
        PlaceSortOption("new", stringResource(R.string.sort_newest)),
        PlaceSortOption("rating_desc", stringResource(R.string.sort_rating_desc)),
        PlaceSortOption(PlaceSortOption.NEAR.key, stringResource(R.string.sort_distance)),
    )
    // Starts on the first option, the "default" key; the options list is rebuilt each composition,
    // but remember keeps the option picked first.
    val favoriteSort = remember { mutableStateOf(favoriteSortOptions.first()) }
    val favoriteSortExpanded = remember { mutableStateOf(false) }
    val favoriteLocation = remember { mutableStateOf<Pair<Double, Double>?>(null) }
    val isLocationLoading = remember { mutableStateOf(false) }
    val showSettingsDialog = remember { mutableStateOf(false) }
    // Sets the loading flag before asking for the last location; the success handler also gets the
    // page state and may receive a null location, and a failure clears the flag and shows an error
    // toast.
    val readLocation = {
        isLocationLoading.value = true
        LocationServices.getFusedLocationProviderClient(context).lastLocation
            .addOnSuccessListener { ProfileLoggedInFavoriteLocation(favoriteLocation, context, favoritePlacesPage, isLocationLoading)(it) }
            .addOnFailureListener {
                isLocationLoading.value = false
                MeltetraToastController.show(context.getString(R.string.profile_location_error), ToastType.ERROR)
            }
    }
    // A denial opens the dialog that points to system settings rather than asking again.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) readLocation() else showSettingsDialog.value = true
    }
    // The permission is checked at call time: if granted, the location is read at once, otherwise
    // the result callback above reads it after a grant.
    val fetchFavoriteLocation = {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            readLocation()
        } else {
            permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
    // Keyed on the sort key rather than the option object, and on the location, so a new fix or a
    // different sort reloads the favourites.
    LaunchedEffect(user.id, favoritePlacesPage.value, favoriteSort.value.key, favoriteLocation.value) {
        // The distance sort waits for a location.
        val location = favoriteLocation.value.takeIf { favoriteSort.value.key == PlaceSortOption.NEAR.key }
        if (favoriteSort.value.key == PlaceSortOption.NEAR.key && location == null) return@LaunchedEffect
        // A thrown call or a response whose success is not true leaves the earlier list, total and
        // page count unchanged.
        runCatching {
            ApiClient.service.placeFavorites(
                user.id, PaginationConfig.listFavoritesPerPage, favoritePlacesPage.value, favoriteSort.value.key, location?.first, location?.second,
            )
        }.getOrNull()?.takeIf { it.success == true }?.let {
            favoritePlaces.value = it.data
            // This total also drives the header's favourites stat.
            favoritePlacesTotal.value = it.total
            favoritePlacesTotalPages.value = it.total_pages
        }
    }

    // My reviews: tab 0 approved, 1 pending, 2 answered, 3 unanswered
    val (reviewApprovedPage, reviewPendingPage, reviewAnsweredPage, reviewUnansweredPage) = remember { List(4) { mutableStateOf(1) } }
    // Page counts start at 1, so each pager has one page before its first load.
    val (reviewApprovedTotalPages, reviewPendingTotalPages, reviewAnsweredTotalPages, reviewUnansweredTotalPages) =
        remember { List(4) { mutableStateOf(1) } }
    // These lists are rebuilt each composition but wrap the same remembered states, so indexing by
    // tab number reaches the right per-tab counter.
    val reviewPages = listOf(reviewApprovedPage, reviewPendingPage, reviewAnsweredPage, reviewUnansweredPage)
    val reviewTotals = listOf(reviewApprovedTotal, reviewPendingTotal, reviewAnsweredTotal, reviewUnansweredTotal)
    val reviewTotalPages = listOf(reviewApprovedTotalPages, reviewPendingTotalPages, reviewAnsweredTotalPages, reviewUnansweredTotalPages)
    val activeReviews = remember { mutableStateOf(emptyList<UserReviewItemDto>()) }
    // The tab is read once here so the effect keys and the indexing inside the effect agree.
    val reviewTab = reviewTabIndex.value
    // Keyed on the tab and that tab's own page: switching tab reloads, and paging reloads only the
    // visible tab. Example: tab 2 on page 3 requests page 3 with status null and extra "answered".
    LaunchedEffect(user.id, reviewTab, reviewPages[reviewTab].value) {
        runCatching {
            ApiClient.service.userReviews(
                user.id, PaginationConfig.reviewsPerPage, reviewPages[reviewTab].value,
                status = listOf("approved", "pending", null, null)[reviewTab],
                extra = listOf(null, null, "answered", "unanswered")[reviewTab],
            )
        }.getOrNull()?.takeIf { it.success == true }?.let {
            // Only the current tab's reviews are held; totals and page counts are kept per tab.
            activeReviews.value = it.reviews
            // For tabs 0 and 2 this count is also the header's approved or answered stat.
            reviewTotals[reviewTab].value = it.total
            reviewTotalPages[reviewTab].value = it.total_pages
        }
    }

    // Owner: businesses, and the reviews of the chosen one (tab 0 answered, 1 unanswered)
    val ownerPlaces = remember { mutableStateOf(emptyList<OwnerPlaceDto>()) }
    val ownerPlacesPage = remember { mutableStateOf(1) }
    val ownerPlacesTotal = remember { mutableStateOf(0) }
    val ownerPlacesTotalPages = remember { mutableStateOf(1) }
    LaunchedEffect(user.id, ownerPlacesPage.value) {
        // The effect still runs for non-owners but returns before any request.
        if (!isOwner) return@LaunchedEffect
        runCatching { ApiClient.service.ownerPlaces(user.id, ownerPlacesPage.value, PaginationConfig.resultsPerPage) }
            .getOrNull()?.takeIf { it.success == true }?.let {
                ownerPlaces.value = it.data
                ownerPlacesTotal.value = it.total
                ownerPlacesTotalPages.value = it.total_pages
            }
    }
    // While this is null the owner-review effect below makes no request.
    val selectedOwnerPlace = remember { mutableStateOf<OwnerPlaceDto?>(null) }
    val ownerReviewTabIndex = remember { mutableStateOf(0) }
    val (ownerAnsweredPage, ownerUnansweredPage) = remember { List(2) { mutableStateOf(1) } }
    val (ownerAnsweredTotal, ownerUnansweredTotal) = remember { List(2) { mutableStateOf(0) } }
    val (ownerAnsweredTotalPages, ownerUnansweredTotalPages) = remember { List(2) { mutableStateOf(1) } }
    val (ownerAnsweredReviews, ownerUnansweredReviews) = remember { List(2) { mutableStateOf(emptyList<PlaceReviewDto>()) } }
    // Part of the owner-review effect's keys, so any change to it reloads both lists even when the
    // place and pages stay the same.
    val ownerReviewRefreshKey = remember { mutableStateOf(0) }
    val ownerReplyText = remember { mutableStateOf("") }
    val ownerReplyDialog = remember { mutableStateOf<OwnerReviewReplyTarget?>(null) }
    // Answered then unanswered load one after the other on every key change, so paging one list
    // fetches the other too. Each list is updated on its own, and a failed call leaves only that
    // list as it was.
    LaunchedEffect(selectedOwnerPlace.value?.id, ownerAnsweredPage.value, ownerUnansweredPage.value, ownerReviewRefreshKey.value) {
        val placeId = selectedOwnerPlace.value?.id ?: return@LaunchedEffect
        suspend fun load(extra: String, page: Int) =
            runCatching { ApiClient.service.ownerPlaceReviews(user.id, placeId, page, PaginationConfig.reviewsPerPage, extra) }
                .getOrNull()?.takeIf { it.success == true }
        load("answered", ownerAnsweredPage.value)?.let {
            ownerAnsweredReviews.value = it.reviews
            ownerAnsweredTotal.value = it.total
            ownerAnsweredTotalPages.value = it.total_pages
        }
        load("unanswered", ownerUnansweredPage.value)?.let {
            ownerUnansweredReviews.value = it.reviews
            ownerUnansweredTotal.value = it.total
            ownerUnansweredTotalPages.value = it.total_pages
        }
    }

    // listOfNotNull drops the owner tabs for non-owners, so indices 2 and 3 exist only for owners.
    val tabs = listOfNotNull(
        stringResource(R.string.profile_tab_favorites),
        stringResource(R.string.profile_tab_reviews),
        stringResource(R.string.profile_tab_businesses).takeIf { isOwner },
        stringResource(R.string.profile_tab_business_reviews).takeIf { isOwner },
    )
    // The businesses stat is likewise dropped for non-owners, leaving three stats.
    val headerStats = listOfNotNull(
        stringResource(R.string.profile_stat_favorites) to favoritePlacesTotal.value,
        stringResource(R.string.profile_stat_approved) to reviewApprovedTotal.value,
        stringResource(R.string.profile_stat_answered) to reviewAnsweredTotal.value,
        (stringResource(R.string.profile_stat_businesses) to ownerPlacesTotal.value).takeIf { isOwner },
    )
    val businessesTitle = stringResource(R.string.profile_businesses_title)
    val businessesEmpty = stringResource(R.string.profile_businesses_empty)
    MeltetraLazyLayout(padding, topPadding = 15.dp) {
        item {
            // The trailing lambda is the logout action, launched in the screen scope.
            GXProfileHeader(user, avatarUrl.value, headerStats, isAvatarUploading.value, AvatarPickerLauncher(avatarPicker)) {
                scope.launch { logoutAndClear(viewModel) }
            }
        }
        item { GXSubTabs(tabIndex.value, tabs, TabIndexSetter(tabIndex)) }
        // The else branch covers index 3, the business-reviews tab.
        when (tabIndex.value) {
            // The favourites content gets a callback that reruns the stats update in the screen
            // scope, besides the states it writes into.
            0 -> FavoritePlacesLazyColumnContent(
                favoritePlaces, favoritePlacesTotal.value, favoriteSortExpanded, favoriteSort, favoriteSortOptions,
                favoritePlacesPage, fetchFavoriteLocation, favoriteLocation, viewModel, navController,
                favoritePlacesTotal, scope, { scope.launch { stats.update() } }, favoritePlacesTotalPages,
            )(this)
            // The current tab's page and page count are passed as plain values; the per-tab states
            // are passed so the content can write to them.
            1 -> ReviewsLazyColumnContent(
                activeReviews.value, reviewTabIndex,
                reviewApprovedPage, reviewPendingPage, reviewAnsweredPage, reviewUnansweredPage,
                reviewApprovedTotal, reviewPendingTotal, reviewAnsweredTotal, reviewUnansweredTotal,
                navController, reviewPages[reviewTab].value, reviewTotalPages[reviewTab].value,
                reviewApprovedTotalPages, reviewPendingTotalPages, reviewAnsweredTotalPages, reviewUnansweredTotalPages,
            )(this)
            2 -> {
                item { GXSectionTitle(businessesTitle) }
                val places = ownerPlaces.value
                // The list is empty before the first response too, so the empty card shows until
                // the businesses arrive; the pager row is added even when there are none.
                if (places.isEmpty()) item { ProfileEmptyStateCard(businessesEmpty) }
                // Keys come from each place's id and must be unique within the list for the lazy
                // layout.
                items(places.size, OwnerPlaceKeyAt({ it.id }, places), OwnerPlaceContentTypeAt(NullContentType, places)) {
                    with(OwnerPlaceItemContent(places, navController, selectedOwnerPlace, ownerReviewTabIndex, ownerAnsweredPage, ownerUnansweredPage, tabIndex, 3)) {
                        Content(it)
                    }
                }
                item { with(OwnerPlacesPagerItem(ownerPlacesPage, ownerPlacesTotalPages)) { Content() } }
            }
            else -> {
                // 0 shows the answered list; any other value shows the unanswered one.
                val answered = ownerReviewTabIndex.value == 0
                OwnerReviewsLazyContent(
                    selectedOwnerPlace, if (answered) ownerAnsweredReviews.value else ownerUnansweredReviews.value, ownerReviewTabIndex,
                    ownerAnsweredPage, ownerUnansweredPage, ownerAnsweredTotal, ownerUnansweredTotal, ownerReplyText, ownerReplyDialog,
                    user, scope, context, ownerReviewRefreshKey,
                    if (answered) ownerAnsweredPage.value else ownerUnansweredPage.value,
                    if (answered) ownerAnsweredTotalPages.value else ownerUnansweredTotalPages.value,
                    ownerAnsweredTotalPages, ownerUnansweredTotalPages,
                )(this)
            }
        }
    }

    // The dialog shows while a target is set; dismissing clears the target, and typing writes to
    // ownerReplyText.
    ownerReplyDialog.value?.let { target ->
        OwnerReviewReplyDialog(target.review, ownerReplyText.value, { ownerReplyText.value = it }, { ownerReplyDialog.value = null }) {
            // Submitting launches in the screen scope with the reply, paging and refresh-key
            // states.
            scope.launch {
                submitOwnerReply(context, ownerReplyDialog, ownerReplyText, ownerAnsweredPage, ownerUnansweredPage, ownerReviewRefreshKey, target, user)
            }
        }
    }
    // The settings button clears the flag, then opens this app's details page in system settings,
    // where location can be granted by hand.
    if (showSettingsDialog.value) {
        AlertDialog(
            onDismissRequest = DismissSettingsDialog(showSettingsDialog),
            title = { Text(stringResource(R.string.profile_location_permission_title)) },
            text = { Text(stringResource(R.string.profile_location_permission_message)) },
            confirmButton = {
                TextButton(onClick = {
                    showSettingsDialog.value = false
                    context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
                }) { Text(stringResource(R.string.profile_location_settings_button)) }
            },
            dismissButton = {
                TextButton(onClick = DismissSettingsDialog(showSettingsDialog)) { Text(stringResource(R.string.profile_location_cancel_button)) }
            },
        )
    }
}
