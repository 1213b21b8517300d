/*
 * Builds the rows of the place detail lazy list as a function object that any `LazyListScope`
 * block can invoke. Every call adds the place header card first, then the rows for the tab whose
 * index is in `tabState`, then a bottom spacer. Screen state reaches the rows through the
 * `MutableState` and snapshot holders passed to the constructor; several of them are also handed
 * on to the row helpers, which read or write them. Paging counters are compared with page totals
 * to choose between a loading row, an "all shown" row or neither at the end of the photo and
 * review lists.
 */
package com.meltetra.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.meltetra.app.R
import com.meltetra.app.data.PlaceDetailDto
import com.meltetra.app.data.PlaceDetailResponse
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.data.PlaceGalleryImageDto
import com.meltetra.app.ui.components.GXSubTabs
import com.meltetra.app.util.CombinedReview
import com.meltetra.app.util.RatingSummary
import com.meltetra.app.util.ReviewLikeOverride
import com.meltetra.app.util.ReviewReplyTarget
import com.meltetra.app.util.UserPhotoGroup
import com.meltetra.app.util.buildServiceSections
import com.meltetra.app.util.groupServices
import com.meltetra.app.util.parseBusyHours
import kotlinx.coroutines.launch

/**
 * Items of the place detail list: the header, the content of the selected tab and a bottom spacer.
 */
internal class PlaceDetailLazyContent(
    private val tabState: androidx.compose.runtime.MutableState<Int>,
    private val similarLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val similarPlaces: androidx.compose.runtime.MutableState<List<PlaceDto>>,
    private val galleryTabIndex: androidx.compose.runtime.MutableState<Int>,
    private val userPhotoGroups: List<UserPhotoGroup>,
    private val visibleUserPhotoGroups: List<UserPhotoGroup>,
    private val reviewPhotoLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val reviewPhotoPage: androidx.compose.runtime.MutableState<Int>,
    private val totalReviewPhotoPages: Int,
    private val sortedReviews: List<CombinedReview>,
    private val visibleReviews: List<CombinedReview>,
    private val reviewLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val reviewPage: androidx.compose.runtime.MutableState<Int>,
    private val totalReviewPages: Int,
    private val place: PlaceDetailDto,
    private val context: Context,
    private val detail: PlaceDetailResponse,
    private val showMapState: androidx.compose.runtime.MutableState<Boolean>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val profileState: androidx.compose.runtime.State<com.meltetra.app.data.UserProfileDto?>,
    private val isFavorite: Boolean,
    private val favoriteOverride: androidx.compose.runtime.MutableState<Boolean?>,
    private val navController: NavHostController,
    private val selectedGalleryId: androidx.compose.runtime.MutableState<Long?>,
    private val galleryOverlayState: androidx.compose.runtime.MutableState<com.meltetra.app.util.GalleryDialogState?>,
    private val galleryImages: List<PlaceGalleryImageDto>,
    private val reviewRating: androidx.compose.runtime.MutableState<Int>,
    private val reviewText: androidx.compose.runtime.MutableState<String>,
    private val reviewExtraAnswers: androidx.compose.runtime.MutableState<Map<String, String>>,
    private val reviewSubmitState: androidx.compose.runtime.MutableState<String?>,
    private val reviewSubmitting: androidx.compose.runtime.MutableState<Boolean>,
    private val extraFieldKeys: List<String>,
    private val showReviewExtraDialog: androidx.compose.runtime.MutableState<Boolean>,
    private val reviewPhotoUris: androidx.compose.runtime.snapshots.SnapshotStateList<android.net.Uri>,
    private val placeId: Long,
    private val ratingSummary: com.meltetra.app.util.RatingSummary,
    private val apiReviews: androidx.compose.runtime.snapshots.SnapshotStateList<CombinedReview>,
    private val reviewTotal: androidx.compose.runtime.MutableState<Int>,
    private val reviewSortExpandedState: androidx.compose.runtime.MutableState<Boolean>,
    private val reviewSortState: androidx.compose.runtime.MutableState<com.meltetra.app.util.ReviewSort>,
    private val apiTotalPages: androidx.compose.runtime.MutableState<Int>,
    private val canReplyToPlace: Boolean,
    private val reviewReplyText: androidx.compose.runtime.MutableState<String>,
    private val reviewReplyDialog: androidx.compose.runtime.MutableState<com.meltetra.app.util.ReviewReplyTarget?>,
    private val likeOverrides: androidx.compose.runtime.snapshots.SnapshotStateMap<String, com.meltetra.app.util.ReviewLikeOverride>,
) : (LazyListScope) -> Unit {
    // `with(lazyScope)` lets `item` and `items` be called directly. Each state `.value` is read
    // while the rows are declared, so the set of rows matches the values at the time of this call.
    override fun invoke(lazyScope: LazyListScope) = with(lazyScope) {
        // Added before the tab switch, so the header card appears on every tab, including an index
        // the switch does not handle.
        item {
        // A new card helper is built on each composition of this item, and its `Content` is called
        // with the helper as the receiver.
        with(PlaceDetailCardItem(
            place,
            showMapState,
            context,
            scope,
            profileState,
            isFavorite,
            favoriteOverride,
        )) { Content() }
    }
        // Tab indices 0 to 7 are handled here. Because the `when` has no else branch, any other
        // value leaves only the header and the bottom spacer.
        when (tabState.value) {
            0 -> {
                // Row helpers are constructed with their data and then invoked with the item scope
                // `this`; the same pattern is used throughout the file.
                item { DescriptionItem(place)(this) }
                // The loading row appears only while nothing has arrived yet. Once at least one
                // similar place is present, the section below is shown instead, even if loading
                // continues. When loading has finished and the list is empty, neither row appears.
                if (similarLoading.value && similarPlaces.value.isEmpty()) {
                    item {
                        Text(
                            text = stringResource(R.string.loading_row_default),
                            color = Color(0xFF9CA3AF),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                // The caption and the section are two separate lazy items. This keeps the caption
                // together with the places and hides both when the list is empty.
                if (similarPlaces.value.isNotEmpty()) {
                    item {
                        Text(
                            text = stringResource(R.string.place_detail_similar_places),
                            color = Color(0xFF9CA3AF),
                            style = MaterialTheme.typography.bodySmall.copy(
                                fontWeight = FontWeight.Medium,
                                fontSize = 12.sp,
                            ),
                        )
                    }
                    item {
                        SimilarPlacesSection(similarPlaces, navController)(this)
                    }
                }
            }
            1 -> {
                // A gallery with a null title falls back to the generic gallery label. Subtab n (n
                // ≥ 1) therefore lines up with `detail.galleries[n - 1]`, and `GalleryTabSelected`
                // receives `detail` to handle the selection.
                item {
                    // The visitor photos, then one subtab per owner gallery.
                    GXSubTabs(
                        selected = galleryTabIndex.value,
                        tabs = listOf(stringResource(R.string.place_detail_user_photos)) +
                            detail.galleries.map { it.title ?: stringResource(R.string.place_detail_galleries) },
                        onSelect = GalleryTabSelected(galleryTabIndex, selectedGalleryId, detail)::invoke,
                    )
                }
                // Subtab 0 shows the visitors' photo groups. Any other subtab shows
                // `galleryImages`, whatever list the caller passed in for the selected gallery.
                when (galleryTabIndex.value) {
                    0 -> {
                        // Emptiness is tested on all groups, not on the visible slice. If groups
                        // exist but none are visible yet, the top bar is shown with no group rows
                        // below it.
                        if (userPhotoGroups.isEmpty()) {
                            item {
                                Text(
                                    text = stringResource(R.string.place_detail_no_photos),
                                    color = Color(0xFF9CA3AF),
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                        } else {
                            // The top bar gets every group, while the rows below get only
                            // `visibleUserPhotoGroups`.
                            item { UserPhotoGroupsTopBar(userPhotoGroups) }
                            // Rows are addressed by index and have no key, so their position in
                            // the visible list identifies them.
                            items(visibleUserPhotoGroups.size) { index ->
                                PlaceDetailPhotoGroupItem(visibleUserPhotoGroups, galleryOverlayState)(this, index)
                            }
                            // Shown while the next page of review photos is being loaded.
                            if (reviewPhotoLoading.value) {
                                item {
                                    Text(
                                        stringResource(R.string.loading_row_default),
                                        color = Color(0xFF9CA3AF),
                                        style = MaterialTheme.typography.bodySmall,
                                    )
                                }
                            }
                            // This row never appears together with the loading row. For example,
                            // page 3 of 3 while not loading shows it, and page 2 of 3 shows
                            // neither row. When the total is 0, it appears as soon as loading is
                            // off.
                            if (!reviewPhotoLoading.value &&
                                reviewPhotoPage.value >= totalReviewPhotoPages
                            ) {
                                item {
                                    Text(
                                        stringResource(R.string.place_detail_all_photos_shown),
                                        color = Color(0xFF6B7280),
                                        style = MaterialTheme.typography.bodySmall,
                                    )
                                }
                            }
                        }
                    }
                    else -> {
                        // Opening an image writes the same `galleryOverlayState` that the visitor
                        // photo rows receive, so both subtabs open one shared overlay.
                        item {
                            GalleryImagesTopBar(
                                images = galleryImages,
                                onOpen = { gallery ->
                                    galleryOverlayState.value = gallery
                                },
                            )
                        }
                    }
                }
            }
            // The reviews tab stacks the review form, the rating summary, the list header and then
            // the review cards.
            2 -> {
                // The form helper gets the draft fields, the submit flags, the photo list, the
                // profile, the place and `placeId`, together with `context` and `scope`.
                item { with(ReviewItem(reviewRating, reviewText, reviewExtraAnswers, reviewSubmitState, reviewSubmitting, extraFieldKeys, showReviewExtraDialog, reviewPhotoUris, profileState, context, scope, placeId, place)) { Content() } }
                item { with(RatingSummaryItem(ratingSummary)) { Content() } }
                // `placeDetailReviewsItem` returns the item's composable content. It is given both
                // the server reviews with their total and the sorted list, plus the sort menu,
                // sort choice, page and server page count.
                item(
                    content = placeDetailReviewsItem(
                        apiReviews = apiReviews,
                        reviewTotal = reviewTotal,
                        sortedReviews = sortedReviews,
                        reviewSortExpanded = reviewSortExpandedState,
                        reviewSort = reviewSortState,
                        reviewPage = reviewPage,
                        apiTotalPages = apiTotalPages,
                    )
                )
                // The empty message depends on `sortedReviews`, while the cards render
                // `visibleReviews`. When the sorted list is non-empty but nothing is visible yet,
                // no cards and no empty message appear.
                if (sortedReviews.isEmpty()) {
                    item {
                        Text(stringResource(R.string.place_detail_no_reviews), color = Color(0xFF9CA3AF))
                    }
                } else {
                    // Keyed by source and reference, so a review repeated across server pages
                    // would make Compose throw.
                    items(visibleReviews.size, key = { PlaceDetailReviewKey(visibleReviews[it]) }) { index ->
                        PlaceDetailReviewCardItem(
                            visibleReviews, galleryOverlayState, canReplyToPlace, reviewReplyText, reviewReplyDialog,
                            profileState, context, likeOverrides, scope, placeId,
                        )(this, index)
                    }
                    // Shown while another page of reviews is being loaded.
                    if (reviewLoading.value) {
                        item {
                            Text(
                                stringResource(R.string.recent_reviews_loading),
                                color = Color(0xFF9CA3AF),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                    // This row never appears together with the loading row. For example,
                    // `reviewPage` 5 with `totalReviewPages` 5 while not loading shows it, and
                    // page 4 of 5 shows neither row.
                    if (!reviewLoading.value && reviewPage.value >= totalReviewPages) {
                        item {
                            Text(
                                stringResource(R.string.place_detail_all_reviews_shown),
                                color = Color(0xFF6B7280),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
            3 -> {
                // Opening hours come from `detail` and fill one item.
                item { HoursTabItem(detail)(this) }
            }
            4 -> {
                // A null `busy_hours` reaches the parser as null. Otherwise its `toString()` form
                // is parsed, and the empty message is shown whenever the parser returns no slots.
                val slots = parseBusyHours(place.busy_hours?.toString())
                if (slots.isEmpty()) {
                    item { EmptyText(stringResource(R.string.place_detail_no_busy_data)) }
                } else {
                    item { BusyHoursItem(slots)(this) }
                }
            }
            5 -> {
                // The `knows_about` entries are grouped with the help of `context`, and each group
                // becomes its own lazy item.
                val groups = groupServices(context, detail.knows_about)
                if (groups.isEmpty()) {
                    item { EmptyText(stringResource(R.string.place_detail_no_amenities)) }
                } else {
                    // The `for` loop variable is new on each pass, so every item lambda captures
                    // its own group.
                    for (g in groups) {
                        item { ServiceGroupItem(g)(this) }
                    }
                }
            }
            6 -> {
                // Sections are merged from the seller offers, the service categories and the older
                // item and price lists, and each section becomes one lazy item.
                val sections = buildServiceSections(
                    sellerOffers = detail.services,
                    categories = detail.service_categories,
                    legacyItems = detail.service_items,
                    legacyPrices = detail.service_item_prices,
                )
                if (sections.isEmpty()) {
                    item { EmptyText(stringResource(R.string.place_detail_no_services)) }
                } else {
                    // Each section row also gets `place` and `scope`, which it can use for actions
                    // started from that row.
                    for (s in sections) {
                        item { ServiceSectionItem(s, place, scope)(this) }
                    }
                }
            }
            7 -> {
                // One row is added per social link, addressed by index. A place with no links
                // shows only the empty message.
                if (detail.social_links.isEmpty()) {
                    item { EmptyText(stringResource(R.string.place_detail_no_social_links)) }
                } else {
                    items(detail.social_links.size) { index -> PlaceDetailSocialLinkItem(detail.social_links)(this, index) }
                }
            }
        }
        // Нижний отступ списка
        item { Spacer(Modifier.height(64.dp)) }
    }
}

/**
 * The grey line a tab shows when it has nothing to list.
 */
@Composable
private fun EmptyText(text: String) {
    // Uses the same grey colour and small body style as the loading rows above, so empty tabs and
    // loading tabs look alike.
    Text(text, color = Color(0xFF9CA3AF), style = MaterialTheme.typography.bodySmall)
}
