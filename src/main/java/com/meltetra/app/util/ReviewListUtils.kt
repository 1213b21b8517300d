package com.meltetra.app.util

import com.meltetra.app.data.GoogleReviewDto
import com.meltetra.app.data.PlaceDetailDto
import com.meltetra.app.data.PlaceReviewDto
import com.meltetra.app.data.UserProfileDto
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

// The server's date form, as in PlaceReviewDto.relative_time and next_review_at.
private fun serverDateFormat() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

private fun parseServerDate(raw: String?): Long? =
    raw?.takeIf { it.isNotBlank() }?.let { runCatching { serverDateFormat().parse(it)?.time }.getOrNull() }

/**
 * An app or Google review from the server as one CombinedReview; its id is "source_reviewRef".
 */
fun PlaceReviewDto.toCombinedReview(): CombinedReview = CombinedReview(
    id = "${source}_$review_ref",
    source = source,
    reviewRef = review_ref,
    authorName = author_name,
    rating = rating?.roundToInt(),
    text = text,
    createdAt = relative_time,
    sortTimestamp = parseServerDate(relative_time),
    profilePhotoUrl = profile_photo_url,
    textExtra = text_extra.orEmpty(),
    photoUrls = review_photo_urls.orEmpty(),
    likesCount = likes_count ?: 0,
    likedByUser = liked_by_user ?: false,
    replyText = reply?.reply_text,
    replyRole = reply?.replied_by_role,
    replyCreatedAt = reply?.replied_at ?: reply?.created_at
)

/**
 * The place's Google reviews (time in epoch seconds) and its app reviews in one list.
 */
fun buildCombinedReviews(google: List<GoogleReviewDto>, user: List<PlaceReviewDto>?): List<CombinedReview> {
    val fromGoogle = google.mapIndexed { i, g ->
        val millis = g.time?.times(1000)
        val ref = g.review_ref ?: "${g.author_name}_${g.time ?: i}"
        CombinedReview(
            id = "${ReviewSource.GOOGLE}_$ref",
            source = ReviewSource.GOOGLE,
            reviewRef = ref,
            authorName = g.author_name,
            rating = g.rating,
            text = g.text,
            createdAt = millis?.let { serverDateFormat().format(Date(it)) },
            sortTimestamp = millis,
            profilePhotoUrl = g.profile_photo_url,
            textExtra = emptyMap(),
            photoUrls = emptyList()
        )
    }
    return fromGoogle + user.orEmpty().map { it.toCombinedReview() }
}

/**
 * Orders reviews; a review without a date or rating goes last.
 */
fun sortCombinedReviews(reviews: List<CombinedReview>, sort: ReviewSort): List<CombinedReview> = when (sort) {
    ReviewSort.NEWEST -> reviews.sortedByDescending { it.sortTimestamp ?: Long.MIN_VALUE }
    ReviewSort.OLDEST -> reviews.sortedBy { it.sortTimestamp ?: Long.MAX_VALUE }
    ReviewSort.HIGHEST -> reviews.sortedByDescending { it.rating ?: Int.MIN_VALUE }
    ReviewSort.LOWEST -> reviews.sortedBy { it.rating ?: Int.MAX_VALUE }
    ReviewSort.MOST_LIKED -> reviews.sortedByDescending { it.likesCount }
}

/**
 * Average, count and stars 1-5 distribution; the place's combined rating is the average when it
 * has one, else the reviews' own.
 */
fun buildRatingSummary(reviews: List<CombinedReview>, combinedRating: Double): RatingSummary {
    val ratings = reviews.mapNotNull { it.rating }
    val average = if (combinedRating > 0.0) combinedRating else ratings.average().takeIf { !it.isNaN() } ?: 0.0
    return RatingSummary(
        average = average,
        total = reviews.size,
        distribution = (1..5).associateWith { star -> ratings.count { it == star } }
    )
}

/**
 * The extra questions reviewers answered, each once, in the order first seen.
 */
fun extractReviewExtraKeys(reviews: List<CombinedReview>): List<String> =
    reviews.flatMap { it.textExtra.keys }.distinct()

/**
 * The review photos, one group per author.
 */
fun buildUserPhotoGroups(reviews: List<CombinedReview>): List<UserPhotoGroup> =
    reviews.filter { it.photoUrls.isNotEmpty() }
        .groupBy { it.authorName }
        .map { (author, list) ->
            UserPhotoGroup(
                authorName = author,
                profilePhotoUrl = list.first().profilePhotoUrl,
                createdAt = list.first().createdAt,
                photos = list.flatMap { it.photoUrls }.distinct()
            )
        }

/**
 * The place's owner, or an admin, may edit it and answer its reviews.
 */
fun canEditPlace(place: PlaceDetailDto, user: UserProfileDto?): Boolean =
    user != null && (user.role == "admin" || (place.owner_id != null && place.owner_id == user.id))

/**
 * A server date ("yyyy-MM-dd HH:mm:ss") as a date in the user's locale; blank when unreadable.
 */
fun formatReviewDate(raw: String): String =
    parseServerDate(raw)?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(it)) } ?: ""

/** formatReviewDate for a date that may be missing; null when there is none to show. */
fun formatProfileReviewDate(raw: String?): String? = raw?.let(::formatReviewDate)?.takeIf { it.isNotBlank() }
