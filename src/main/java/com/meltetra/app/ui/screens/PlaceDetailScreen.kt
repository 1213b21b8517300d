/*
 * Shows the detail screen for one place. It logs a visit, loads the place detail with a fallback
 * loader, and keeps every piece of per-tab state here, passing it as MutableState holders to
 * PlaceDetailLazyContent, which draws the tab chosen in GXTabBar. Reviews come from two sources: a
 * local list built from the Google and user reviews in the detail, paged 20 at a time, and server
 * pages from placeReviews, which replace the local list once any arrive. LaunchedEffects keyed on
 * tab, page and sort load pages, clamp page numbers and reset per-tab state on a tab change. Reply
 * and like results are kept as overrides keyed by "source:reviewRef" and laid over both review
 * lists.
 */
package com.meltetra.app.ui.screens

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meltetra.app.R
import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.GoogleReviewDto
import com.meltetra.app.data.GoogleReviewReplyRequest
import com.meltetra.app.data.PlaceDetailResponse
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.data.UserReviewReplyRequest
import com.meltetra.app.data.VisitPlaceRequest
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.GXTabBar
import com.meltetra.app.ui.components.GalleryDialog
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraHeader
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ToastType
import com.meltetra.app.ui.components.LoadingRow
import com.meltetra.app.ui.components.ReviewExtraDialog
import com.meltetra.app.ui.components.ReviewReplyDialog
import com.meltetra.app.util.CombinedReview
import com.meltetra.app.util.DeviceInfo
import com.meltetra.app.util.GalleryDialogState
import com.meltetra.app.util.MeltetraLazyLayout
import com.meltetra.app.util.ReviewLikeOverride
import com.meltetra.app.util.ReviewReplyOverride
import com.meltetra.app.util.ReviewReplyTarget
import com.meltetra.app.util.ReviewSort
import com.meltetra.app.util.ReviewSource
import com.meltetra.app.util.buildCombinedReviews
import com.meltetra.app.util.buildRatingSummary
import com.meltetra.app.util.buildUserPhotoGroups
import com.meltetra.app.util.canEditPlace
import com.meltetra.app.util.extractReviewExtraKeys
import com.meltetra.app.util.fetchPlaceDetailFallback
import com.meltetra.app.util.sortCombinedReviews
import com.meltetra.app.util.toCombinedReview
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun PlaceDetailScreen(
    placeId: Long,
    navController: NavHostController,
    viewModel: AppStateViewModel
) {
    // 1) состояния (ВСЕГДА вызываем — здесь нельзя return выше)
    var detail by remember { mutableStateOf<PlaceDetailResponse?>(null) }
    // Set only by the loading effect, to a localized message, after both the main and the fallback
    // loader have failed.
    var error by remember { mutableStateOf<String?>(null) }
    // Starts as true, so the first frame shows the spinner rather than an empty screen before the
    // effect runs.
    var loading by remember { mutableStateOf(true) }

    val tabState = remember { mutableStateOf(0) } // 0 Главное, 1 Фото, 2 Отзывы, 3 Режим, 4 Популярное время, 5 Удобства, 6 Услуги, 7 Рейтинг соцсетей
    var tabIndex by tabState
    val profileState = viewModel.currentUser.collectAsState()
    val currentUser by profileState
    val showMapState = remember { mutableStateOf(false) }
    var showMap by showMapState
    // This order must match the indexes in the comment above, the when branches of
    // PlaceDetailLazyContent and the literal tab numbers 1 and 2 used by the effects.
    val tabs = listOf(
        stringResource(id = R.string.place_detail_tab_general),
        stringResource(id = R.string.place_detail_tab_photos),
        stringResource(id = R.string.place_detail_tab_reviews),
        stringResource(id = R.string.place_detail_tab_hours),
        stringResource(id = R.string.place_detail_tab_busy),
        stringResource(id = R.string.place_detail_tab_amenities),
        stringResource(id = R.string.place_detail_tab_services),
        stringResource(id = R.string.place_detail_tab_social)
    )
    // Captured by the effects and callbacks below for device info, string lookups and toasts.
    val ctx = LocalContext.current

    // 2) если id некорректен — показываем сообщение
    if (placeId == 0L) {
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            Text(stringResource(id = R.string.place_detail_invalid_place), color = MaterialTheme.colorScheme.error)
        }
        // Because of this return, no visit is logged and no detail is requested for id 0.
        return
    }

    // Keyed only on placeId, so one visit is logged for each place shown, not on every
    // recomposition. Any failure of the request is swallowed so that it never blocks the screen.
    LaunchedEffect(placeId) {
        try {
            ApiClient.service.visitPlace(
                VisitPlaceRequest(
                    place_id = placeId,
                    os = DeviceInfo.os(),
                    os_version = DeviceInfo.osVersion(),
                    sdk_int = DeviceInfo.sdkInt(),
                    device_type = DeviceInfo.deviceType(ctx),
                    device_name = DeviceInfo.deviceName(),
                    cpu_abi = DeviceInfo.cpuAbi(),
                    screen = DeviceInfo.screenResolution(ctx),
                    density = DeviceInfo.screenDensity(ctx),
                    browser = DeviceInfo.browser(),
                    app = DeviceInfo.platformTag(),
                    app_version = com.meltetra.app.util.DeviceInfo.appVersionName(ctx),
                    app_build = DeviceInfo.appVersionCode(ctx),
                    lang = DeviceInfo.language(),
                    country = DeviceInfo.country(),
                    locale = DeviceInfo.locale()
                )
            )
        } catch (_: Throwable) {
            // ignore visit log errors
        }
    }

    // 3) загрузка деталей
    LaunchedEffect(placeId, currentUser?.id) {
        // Keyed also on the user id, so the detail is fetched again when the signed-in user
        // changes. Setting loading hides the content until the new result arrives.
        loading = true
        error = null
        // The main loader runs on the IO dispatcher. If it throws, runCatching turns that into
        // null and the fallback below is tried.
        val res = runCatching {
            withContext(Dispatchers.IO) {
                FetchPlaceDetail(placeId = placeId, profileState = profileState)()
            }
        }.getOrNull()
        if (res != null) {
            detail = res
            loading = false
            return@LaunchedEffect
        }
        // пробуем запасной метод
        val fallback = fetchPlaceDetailFallback(placeId)
        if (fallback != null) {
            detail = fallback
        } else {
            error = ctx.getString(R.string.place_detail_load_error)
        }
        loading = false
    }

    // 4) содержимое
    when {
        loading -> {
            Box(Modifier.fillMaxSize().background(MeltetraColors.LightGray2), contentAlignment = Alignment.Center) {
                LoadingRow(stringResource(id = R.string.place_detail_loading))
            }
            return
        }
        error != null -> {
            Column(Modifier.fillMaxSize().padding(16.dp)) {
                Text(error!!, color = MaterialTheme.colorScheme.error)
            }
            return
        }
        // Renders nothing, without a message, for this case.
        detail == null -> return
    }

    // после загрузки:
    val currentDetail = detail!!
    val place = currentDetail.place
    val canEditPlace = canEditPlace(place, currentUser)
    // Runs once per place id. A missing city or business type is sent as "unknown", both as user
    // properties and as event parameters.
    LaunchedEffect(place.id) {
        Firebase.analytics.logEvent("screen_view") {
            param("screen_name", "Example App - ${place.name}")
            param("screen_class", "PlaceDetailScreen")
        }

        Firebase.analytics.setUserProperty(
            "last_city",
            place.city_name ?: "unknown"
        )

        Firebase.analytics.setUserProperty(
            "last_category",
            place.business_type ?: "unknown"
        )

        Firebase.analytics.logEvent("view_place") {
            param("place_id", place.id)
            param("place_name", place.name)
            param("category", place.business_type ?: "unknown")
            param("city", place.city_name ?: "unknown")
        }
    }
    // place.reviews can arrive as an already parsed list or as a JSON string. A list is written
    // back to JSON and read again as typed GoogleReviewDto objects. A blank string, any other
    // type, or any parse error or null result (the !! throws, which the catch handles) gives an
    // empty list.
    val googleReviews = remember(place.reviews) {
        val type = object : TypeToken<List<GoogleReviewDto>>() {}.type
        try {
            val reviewsRaw = place.reviews
            when (reviewsRaw) {
                is List<*> -> Gson().fromJson<List<GoogleReviewDto>>(Gson().toJson(reviewsRaw), type)!!
                is String -> {
                    if (reviewsRaw.isBlank()) emptyList() else Gson().fromJson<List<GoogleReviewDto>>(reviewsRaw, type)
                }
                else -> emptyList()
            }
        } catch (_: Throwable) {
            emptyList()
        }
    }
    // Saveable, so the chosen sort survives a configuration change.
    val reviewSortState = rememberSaveable { mutableStateOf(ReviewSort.NEWEST) }
    var reviewSort by reviewSortState

    // Each tab gets its own LazyListState, so every tab keeps its own scroll position. The number
    // of rememberLazyListState calls must stay constant, which holds because tabs always has eight
    // entries.
    val tabPageScrollStates = List(tabs.size) { rememberLazyListState() }
    val listState = tabPageScrollStates[tabIndex]

    // Starts at 1 and counts the review pages loaded or shown so far. The effects below raise it
    // on scroll, clamp it, and reset it to 1.
    val reviewPageState = remember { mutableStateOf(1) }
    var reviewPage by reviewPageState
    val reviewLoadingState = remember { mutableStateOf(false) }
    var reviewLoading by reviewLoadingState
    // Collects the server pages in order. While it is non-empty it replaces the local list, both
    // as the visible reviews and as the basis for the page count.
    var apiReviews = remember { mutableStateListOf<CombinedReview>() }
    val apiTotalPagesState = remember { mutableStateOf(1) }
    var apiTotalPages by apiTotalPagesState
    val reviewTotalState = remember { mutableStateOf(0) }
    var reviewTotal by reviewTotalState
    val reviewReplyDialogState = remember { mutableStateOf<ReviewReplyTarget?>(null) }
    var reviewReplyDialog by reviewReplyDialogState
    val reviewReplyTextState = remember { mutableStateOf("") }
    var reviewReplyText by reviewReplyTextState

    // Храним переопределённые значения для отзывов
    val replyOverrides = remember { mutableStateMapOf<String, ReviewReplyOverride>() }
    // Passed to the content composable, which writes like results into it.
    val likeOverrides = remember { mutableStateMapOf<String, ReviewLikeOverride>() }

    val reviewSortExpandedState = remember { mutableStateOf(false) }
    var reviewSortExpanded by reviewSortExpandedState
    // Null means the server's is_favorite value is used. Once set, it overrides that value for
    // this screen.
    val favoriteOverrideState = remember { mutableStateOf<Boolean?>(null) }
    var favoriteOverride by favoriteOverrideState
    val isFavorite = favoriteOverride ?: (place.is_favorite == true)
    val userReviews = currentDetail.user_reviews

    // Used only for paging the local list. The number of server pages comes from the response.
    val reviewsPerPage = 20

    // Создаём комбинированный список с учётом переопределений
    val baseCombinedReviews = remember(googleReviews, userReviews) {
        buildCombinedReviews(googleReviews, currentDetail.user_reviews)
    }
    // Overrides are applied on top of the base list and of the server pages. A reply override
    // replaces all three reply fields and a like override replaces both like fields, so each must
    // carry complete values.
    val withOverrides: (CombinedReview) -> CombinedReview = { review ->
            val key = "${review.source}:${review.reviewRef}"
            val replyOverride = replyOverrides[key]
            val likeOverride = likeOverrides[key]

            var updated = review
            if (replyOverride != null) {
                // copy changes only the three reply fields and keeps every other field of the
                // review.
                updated = updated.copy(
                    replyText = replyOverride.replyText,
                    replyRole = replyOverride.replyRole,
                    replyCreatedAt = replyOverride.replyCreatedAt
                )
            }
            if (likeOverride != null) {
                // Only the two like fields are replaced.
                updated = updated.copy(
                    likesCount = likeOverride.likesCount,
                    likedByUser = likeOverride.likedByUser
                )
            }
            updated
    }
    // Maps the base list through the overrides. Because withOverrides reads snapshot maps, a new
    // reply or like recomposes the screen with updated entries.
    val combinedReviews by derivedStateOf { baseCombinedReviews.map(withOverrides) }
    // Sorting is done only when the combined list or the chosen sort changes.
    val sortedReviews = remember(combinedReviews, reviewSort) {
        sortCombinedReviews(combinedReviews, reviewSort)
    }
    // Once any server page has arrived, its total_pages decides the count. Otherwise it is
    // ceil(count / 20): 45 local reviews give ceil(2.25) = 3, and 0 reviews still give 1.
    val totalPages = remember(sortedReviews.size, reviewsPerPage, apiTotalPages, apiReviews.size) {
        if (apiReviews.isNotEmpty()) {
            apiTotalPages.coerceAtLeast(1)
        } else {
            ceil(sortedReviews.size.toDouble() / reviewsPerPage).toInt().coerceAtLeast(1)
        }
    }
    // Local paging shows the first page × 20 reviews, so page 2 shows 40. Server pages are shown
    // in the order they arrived, sorted by the server through the sort parameter, and get the same
    // overrides.
    val visibleReviews = if (apiReviews.isEmpty()) {
        sortedReviews.take(reviewPage * reviewsPerPage)
    } else {
        apiReviews.map(withOverrides)
    }
    // Рейтинг без пересчета при каждой перекомпозиции
    val ratingSummary = remember(sortedReviews, place.combined_rating) {
        buildRatingSummary(sortedReviews, place.combined_rating ?: 0.0)
    }
    // This and the next fields hold the state of the write-review form. They are only passed to
    // the content composable, except that the extra answers and the flag that shows their dialog
    // are also read by the dialog at the end.
    val reviewRatingState = remember { mutableStateOf(0) }
    var reviewRating by reviewRatingState
    val reviewTextState = remember { mutableStateOf("") }
    var reviewText by reviewTextState
    val reviewExtraAnswersState = remember { mutableStateOf<Map<String, String>>(emptyMap()) }
    var reviewExtraAnswers by reviewExtraAnswersState
    val showReviewExtraDialogState = remember { mutableStateOf(false) }
    var showReviewExtraDialog by showReviewExtraDialogState
    val reviewPhotoUris = remember { mutableStateListOf<Uri>() }
    val reviewSubmitStateState = remember { mutableStateOf<String?>(null) }
    var reviewSubmitState by reviewSubmitStateState
    val reviewSubmittingState = remember { mutableStateOf(false) }
    var reviewSubmitting by reviewSubmittingState
    // The extra-answer keys found in the combined reviews. They feed both the form in the content
    // and ReviewExtraDialog.
    val extraKeys = remember(combinedReviews) { extractReviewExtraKeys(combinedReviews) }
    val similarPlacesState = remember { mutableStateOf<List<PlaceDto>>(emptyList()) }
    var similarPlaces by similarPlacesState
    val similarLoadingState = remember { mutableStateOf(false) }
    var similarLoading by similarLoadingState
    // Review photos grouped by user, paged locally in the same way as the reviews.
    val userPhotoGroups = remember(combinedReviews) { buildUserPhotoGroups(combinedReviews) }
    val reviewPhotoPageState = remember { mutableStateOf(1) }
    var reviewPhotoPage by reviewPhotoPageState
    val reviewPhotoLoadingState = remember { mutableStateOf(false) }
    var reviewPhotoLoading by reviewPhotoLoadingState
    val reviewPhotosPerPage = 20
    // For example, 41 groups with 20 per page give ceil(2.05) = 3 pages. No groups still give 1.
    val totalReviewPhotoPages = remember(userPhotoGroups.size, reviewPhotosPerPage) {
        ceil(userPhotoGroups.size.toDouble() / reviewPhotosPerPage)
            .toInt()
            .coerceAtLeast(1)
    }
    // Page 2 shows the first 40 groups.
    val visibleUserPhotoGroups = remember(userPhotoGroups, reviewPhotoPage) {
        userPhotoGroups.take(reviewPhotoPage * reviewPhotosPerPage)
    }
    // Sub-tab inside the Photos tab. Review-photo paging below only runs while this is 0.
    val galleryTabIndexState = remember { mutableStateOf(0) }
    var galleryTabIndex by galleryTabIndexState
    val galleryOverlayState = remember { mutableStateOf<GalleryDialogState?>(null) }
    // A non-null value opens GalleryDialog at the end of the screen. Dismissing the dialog sets it
    // back to null.
    var galleryOverlayUri by galleryOverlayState
    // Keyed on the list of galleries, so it resets to the first gallery's id whenever that list
    // changes. With no galleries it is null.
    val selectedGalleryIdState = remember(currentDetail.galleries) {
        mutableStateOf(currentDetail.galleries.firstOrNull()?.id)
    }
    var selectedGalleryId by selectedGalleryIdState

    // Кэш для отфильтрованных изображений галереи, чтобы избежать фильтрации при каждой перекомпозиции
    val galleryImages = remember(currentDetail.gallery_images, selectedGalleryId) {
        // With a null selection, this keeps only the images whose gallery_id is null.
        currentDetail.gallery_images.filter { it.gallery_id == selectedGalleryId }
    }
    // The reply submit handler checks this again before it sends anything.
    val canReplyToPlace = canEditPlace
    // Coroutines launched from this scope, such as the reply submission, are cancelled when the
    // screen leaves composition.
    val scope = rememberCoroutineScope()

    // Asks for up to 10 places with the same category and city, sorted by rating. The current
    // place is removed from the result. A failed request leaves an empty list.
    LaunchedEffect(place.id, place.business_type, place.city_name) {
        val businessType = place.business_type
        val cityName = place.city_name
        // Without a category or a city there is nothing to match, so no request is made.
        if (businessType.isNullOrBlank() && cityName.isNullOrBlank()) {
            similarPlaces = emptyList()
            return@LaunchedEffect
        }
        similarLoading = true
        val response = runCatching {
            ApiClient.service.placesAlternate(
                mode = "list",
                category = businessType,
                city = cityName,
                sort = "rating_desc",
                page = 1,
                limit = 10
            )
        }.getOrNull()
        similarPlaces = response?.data?.filter { it.id != place.id }?.take(10) ?: emptyList()
        similarLoading = false
    }

    // Loads server review pages while the Reviews tab is open. A change of page, sort or tab
    // restarts the effect, and a restart during the 200 ms delay cancels the old run before its
    // request, so rapid changes send one call. The delay also lets the reset effect below, started
    // in the same frame, run first.
    LaunchedEffect(reviewPage, reviewSort, tabIndex) {
        if (tabIndex != 2) return@LaunchedEffect
        reviewLoading = true
        delay(200)
        val sortParam = when (reviewSort) {
            ReviewSort.NEWEST -> "new"
            ReviewSort.OLDEST -> "old"
            ReviewSort.HIGHEST -> "high"
            ReviewSort.LOWEST -> "low"
            ReviewSort.MOST_LIKED -> "likes"
        }
        val response = runCatching {
            ApiClient.service.placeReviews(
                placeId = placeId,
                page = reviewPage,
                sort = sortParam,
                userId = currentUser?.id
            )
        }.getOrNull()
        if (response != null) {
            // Page 1 replaces the list, for a new sort or a reset. Later pages are appended.
            if (reviewPage == 1) {
                apiReviews.clear()
            }
            apiTotalPages = response.total_pages
            reviewTotal = response.total
            apiReviews.addAll(response.reviews.map { it.toCombinedReview() })
        }
        // This is reached on failure too, so a failed request leaves the earlier pages in place
        // and allows scrolling to trigger another try.
        reviewLoading = false
    }

    // Entering the Reviews tab starts from page 1 with no server pages. This effect runs before
    // the delayed request above.
    LaunchedEffect(tabIndex) {
        if (tabIndex != 2) return@LaunchedEffect
        reviewPage = 1
        apiReviews.clear()
        apiTotalPages = 1
    }

    // Keeps reviewPage inside the current page count, using the same formula as totalPages. For
    // example, page 3 with 30 local reviews is clamped to 2.
    LaunchedEffect(sortedReviews.size, reviewsPerPage, apiTotalPages, apiReviews.size) {
        val maxPage = if (apiReviews.isNotEmpty()) {
            apiTotalPages.coerceAtLeast(1)
        } else {
            ceil(sortedReviews.size.toDouble() / reviewsPerPage).toInt().coerceAtLeast(1)
        }
        if (reviewPage > maxPage) {
            reviewPage = maxPage
        }
    }

    // Подгрузка следующей страницы отзывов при прокрутке до конца списка
    LaunchedEffect(listState, visibleReviews.size, tabIndex, totalPages) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
            .distinctUntilChanged()
            .collect { lastVisibleIndex ->
                // The reviews are followed only by the list's bottom spacer while more pages
                // remain, so the last review is the second-to-last item.
                if (tabIndex == 2 && !reviewLoading && reviewPage < totalPages &&
                    lastVisibleIndex >= listState.layoutInfo.totalItemsCount - 2
                ) {
                    reviewPage += 1
                }
            }
    }

    // Clamps the review-photo page in the same way when the number of groups shrinks.
    LaunchedEffect(userPhotoGroups.size, reviewPhotosPerPage) {
        val maxPhotoPage =
            ceil(userPhotoGroups.size.toDouble() / reviewPhotosPerPage).toInt().coerceAtLeast(1)
        if (reviewPhotoPage > maxPhotoPage) {
            reviewPhotoPage = maxPhotoPage
        }
    }

    // Подгрузка следующей страницы фото из отзывов при прокрутке до конца списка
    LaunchedEffect(listState, visibleUserPhotoGroups.size, tabIndex, galleryTabIndex, totalReviewPhotoPages) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
            .distinctUntilChanged()
            .collect { lastVisibleIndex ->
                if (tabIndex == 1 && galleryTabIndex == 0 && !reviewPhotoLoading &&
                    reviewPhotoPage < totalReviewPhotoPages &&
                    lastVisibleIndex >= listState.layoutInfo.totalItemsCount - 2
                ) {
                    reviewPhotoPage += 1
                }
            }
    }

    // No request is made here. The flag stays set for 200 ms, and during that time the collector
    // above will not advance another page.
    LaunchedEffect(reviewPhotoPage, galleryTabIndex, tabIndex) {
        if (tabIndex == 1 && galleryTabIndex == 0) {
            reviewPhotoLoading = true
            delay(200)
            reviewPhotoLoading = false
        }
    }

    // Each tab change scrolls the newly selected list to the top. Leaving Photos resets its
    // sub-tab, gallery, photo page and loading flag. Leaving Reviews resets the review page.
    LaunchedEffect(tabIndex) {
        listState.scrollToItem(0)
        if (tabIndex != 1) {
            galleryTabIndex = 0
            selectedGalleryId = currentDetail.galleries.firstOrNull()?.id
            reviewPhotoPage = 1
            reviewPhotoLoading = false
        }
        if (tabIndex != 2) {
            reviewPage = 1
        }
    }

    // The top bar holds the header and the tab bar. Tapping a tab sets tabIndex, which picks that
    // tab's list state and restarts the effects keyed on it. The content receives MutableState
    // holders rather than values, so it can write changes back into this screen's state.
    Scaffold(
        topBar = {
            Column(Modifier.statusBarsPadding()) {
                MeltetraHeader(
                    navController = navController,
                    title = stringResource(id = R.string.place_detail_header_title),
                    subtitle = stringResource(id = R.string.place_detail_header_subtitle),
                    showSearch = false,
                    showBack = true,
                    onBack = { navController.popBackStack() }
                )
                GXTabBar(tabs, tabIndex) { tabIndex = it }
            }
        },
        containerColor = MeltetraColors.LightGray2
    ) { padding ->
        MeltetraLazyLayout(padding, listState, 0.dp, 15.dp, 15.dp, 15.dp) {
            // The header card, then the selected tab's items and a bottom spacer.
            PlaceDetailLazyContent(
                tabState, similarLoadingState, similarPlacesState, galleryTabIndexState, userPhotoGroups,
                visibleUserPhotoGroups, reviewPhotoLoadingState, reviewPhotoPageState, totalReviewPhotoPages,
                sortedReviews, visibleReviews, reviewLoadingState, reviewPageState, totalPages, place, ctx,
                currentDetail, showMapState, scope, profileState, isFavorite, favoriteOverrideState, navController,
                selectedGalleryIdState, galleryOverlayState, galleryImages, reviewRatingState, reviewTextState,
                reviewExtraAnswersState, reviewSubmitStateState, reviewSubmittingState, extraKeys,
                showReviewExtraDialogState, reviewPhotoUris, placeId, ratingSummary, apiReviews, reviewTotalState,
                reviewSortExpandedState, reviewSortState, apiTotalPagesState, canReplyToPlace,
                reviewReplyTextState, reviewReplyDialogState, likeOverrides,
            )(this)
        }
    }

    // Saving replaces all extra answers with the dialog's map and closes the dialog.
    if (showReviewExtraDialog) {
        ReviewExtraDialog(
            extraKeys = extraKeys,
            existingAnswers = reviewExtraAnswers,
            onDismiss = { showReviewExtraDialog = false },
            onSave = {
                reviewExtraAnswers = it
                showReviewExtraDialog = false
            }
        )
    }

    // Shown while a reply target is set. Submitting does nothing unless the user may reply and is
    // signed in.
    reviewReplyDialog?.let { target ->
        ReviewReplyDialog(
            review = target.review,
            text = reviewReplyText,
            onTextChange = { reviewReplyText = it },
            onDismiss = { reviewReplyDialog = null },
            onSubmit = {
                if (!canReplyToPlace) return@ReviewReplyDialog
                val user = currentUser ?: return@ReviewReplyDialog
                scope.launch {
                    val review = target.review
                    try {
                        // Google reviews are answered through the Google endpoint, with the
                        // review's own fields sent along. All other reviews go through the
                        // user-review endpoint by id. In both cases, check throws when the answer
                        // has an error or success is false, and the catch below turns that into an
                        // error toast.
                        val (replyText, replyRole, repliedAt) = if (review.source == ReviewSource.GOOGLE) {
                            val replyApi = ApiClient.service.replyGoogleReview(
                                GoogleReviewReplyRequest(
                                    place_id = place.id,
                                    user_id = user.id,
                                    reply_text = reviewReplyText,
                                    google_review_id = review.reviewRef,
                                    author_name = review.authorName ?: "",
                                    rating = review.rating,
                                    text = review.text,
                                    time = review.createdAt
                                )
                            ).also { check(it.error == null && it.success != false) { it.error.orEmpty() } }.reply
                            // Any field missing from the answer falls back to the typed text, the
                            // role "owner" and the current time in milliseconds, written as a
                            // string.
                            Triple(
                                replyApi?.reply_text ?: reviewReplyText,
                                replyApi?.replied_by_role ?: "owner",
                                replyApi?.replied_at ?: System.currentTimeMillis().toString()
                            )
                        } else {
                            val replyApi = ApiClient.service.replyUserReview(
                                UserReviewReplyRequest(
                                    id = review.reviewRef,
                                    user_id = user.id,
                                    reply_text = reviewReplyText
                                )
                            ).also { check(it.error == null && it.success != false) { it.error.orEmpty() } }.reply
                            // Uses the same fallbacks as the Google branch.
                            Triple(
                                replyApi?.reply_text ?: reviewReplyText,
                                replyApi?.replied_by_role ?: "owner",
                                replyApi?.replied_at ?: System.currentTimeMillis().toString()
                            )
                        }

                        // Сохраняем переопределение для мгновенного обновления UI
                        val key = "${review.source}:${review.reviewRef}"
                        // The override shows the reply at once in both the local and the server
                        // list, without reloading.
                        replyOverrides[key] = ReviewReplyOverride(
                            replyText = replyText,
                            replyRole = replyRole,
                            replyCreatedAt = repliedAt
                        )
                        // The dialog closes only after a successful request. On an exception or an
                        // error in the answer the dialog and its text stay as they were.
                        reviewReplyDialog = null
                        // The success toast is shown only after the override has been stored and
                        // the dialog closed.
                        MeltetraToastController.show(ctx.getString(R.string.place_detail_reply_sent_toast), ToastType.SUCCESS)
                    } catch (_: Exception) {
                        MeltetraToastController.show(ctx.getString(R.string.place_detail_server_error_toast), ToastType.ERROR)
                    }
                }
            }
        )
    }

    // Drawn after the Scaffold, so it sits above the screen content while its state is set.
    galleryOverlayUri?.let { state ->
        GalleryDialog(
            state = state,
            onDismiss = { galleryOverlayUri = null }
        )
    }
}
