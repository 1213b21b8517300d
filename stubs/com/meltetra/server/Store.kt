// The replacement for the app's backend, for running here: its data in memory and the rules that answer each call.
package com.meltetra.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.meltetra.app.data.AuthRequest
import com.meltetra.app.data.AuthResponse
import com.meltetra.app.data.AvatarUploadResponse
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.data.CategoryResponse
import com.meltetra.app.data.CityDto
import com.meltetra.app.data.CityResponse
import com.meltetra.app.data.ContactRequest
import com.meltetra.app.data.ContactResponse
import com.meltetra.app.data.CountryDto
import com.meltetra.app.data.CountryResponse
import com.meltetra.app.data.EventTrackRequest
import com.meltetra.app.data.EventTrackResponse
import com.meltetra.app.data.FavoritePlacesResponse
import com.meltetra.app.data.GoogleReviewDto
import com.meltetra.app.data.GoogleReviewReplyRequest
import com.meltetra.app.data.OwnerPlaceDto
import com.meltetra.app.data.OwnerPlacesResponse
import com.meltetra.app.data.PlaceDetailDto
import com.meltetra.app.data.PlaceDetailResponse
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.data.PlaceFavoritesResponse
import com.meltetra.app.data.PlaceGalleryDto
import com.meltetra.app.data.PlaceGalleryImageDto
import com.meltetra.app.data.PlaceReviewDto
import com.meltetra.app.data.PlaceReviewsResponse
import com.meltetra.app.data.PlaceSocialDto
import com.meltetra.app.data.PlacesAlternateResponse
import com.meltetra.app.data.ProfileUpdateRequest
import com.meltetra.app.data.ProfileUpdateResponse
import com.meltetra.app.data.RecentReviewDto
import com.meltetra.app.data.RecentReviewsResponse
import com.meltetra.app.data.RegisterRequest
import com.meltetra.app.data.ReviewExtraDto
import com.meltetra.app.data.ReviewLikeRequest
import com.meltetra.app.data.ReviewLikeResponse
import com.meltetra.app.data.ReviewPhotoUploadResponse
import com.meltetra.app.data.ReviewReplyDto
import com.meltetra.app.data.ReviewReplyRequest
import com.meltetra.app.data.ReviewReplyResponse
import com.meltetra.app.data.ReviewSubmitRequest
import com.meltetra.app.data.ReviewSubmitResponse
import com.meltetra.app.data.SearchFacetsResponse
import com.meltetra.app.data.ServiceCategoryDto
import com.meltetra.app.data.ServiceItemDto
import com.meltetra.app.data.ServiceItemPriceDto
import com.meltetra.app.data.SimpleResponse
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.data.UserReviewItemDto
import com.meltetra.app.data.UserReviewReplyRequest
import com.meltetra.app.data.UserReviewsResponse
import com.meltetra.app.data.UserUpdateRequest
import com.meltetra.app.data.UserUpdateResponse
import com.meltetra.app.data.VisitPlaceRequest
import com.meltetra.app.data.VisitResponse
import com.meltetra.app.util.HighlightResponse
import java.text.Normalizer
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sin
import kotlin.math.sqrt

/** An answer: HTTP status and the body (serialised as JSON, or sent as is when an Upload). */
class Answer(val status: Int, val body: Any)

class User(val id: Long, var name: String, var email: String, var password: String, val role: String, var avatar: String?)

class Place(val seed: SeedPlace, val city: SeedCity, val country: SeedCountry, val category: SeedCategory) {
    val id get() = seed.id
    var views = seed.views
    val createdAt: LocalDateTime = LocalDateTime.parse(seed.created_at, TIME)
}

/** An app review; status "approved" or "pending". */
class Review(
    val ref: String, val placeId: Long, val userId: Long, val rating: Int, val text: String,
    val textExtra: Map<String, String>, val photos: List<String>, var status: String, val createdAt: LocalDateTime,
)

class GoogleReview(val ref: String, val placeId: Long, val author: String, val photo: String, val rating: Int, val text: String, val time: LocalDateTime)

class Reply(val userId: Long, var text: String, val createdAt: LocalDateTime, var updatedAt: LocalDateTime)

class Upload(val bytes: ByteArray, val contentType: String)

internal val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
private val DAYS = listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")
private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
private const val REVIEW_COOLDOWN_DAYS = 7L
private const val REVIEWS_PER_PAGE = 20

class Store {
    /** The server's own address, put before every relative image path in an answer. */
    var baseUrl = ""

    lateinit var seed: Seed
        private set
    val users = mutableListOf<User>()
    val places = mutableListOf<Place>()
    /** App reviews of every status. */
    val reviews = mutableListOf<Review>()
    val googleReviews = mutableListOf<GoogleReview>()
    /** "source:review_ref" to the owner's reply. */
    val replies = mutableMapOf<String, Reply>()
    /** "source:review_ref" to the ids of the users who like the review. */
    val likes = mutableMapOf<String, MutableSet<Long>>()
    /** User id to favourite place ids, in the order they were added. */
    val favorites = mutableMapOf<Long, LinkedHashSet<Long>>()

    // What the app sent, for tests to read.
    val contactMessages = mutableListOf<ContactRequest>()
    val events = mutableListOf<EventTrackRequest>()
    val visits = mutableListOf<VisitPlaceRequest>()
    /** User id to the last push (OneSignal subscription) id sent. */
    val pushIds = mutableMapOf<Long, String?>()
    /** Uploaded files by name, served under images/. */
    val uploads = mutableMapOf<String, Upload>()

    fun load(seed: Seed) {
        this.seed = seed
        users.clear(); places.clear(); reviews.clear(); googleReviews.clear(); replies.clear(); likes.clear()
        favorites.clear(); contactMessages.clear(); events.clear(); visits.clear(); pushIds.clear(); uploads.clear()
        seed.users.mapTo(users) { User(it.id, it.name, it.email, it.password, it.role, it.avatar) }
        for (p in seed.places) {
            val city = seed.cities.first { it.slug == p.city }
            places += Place(p, city, seed.countries.first { it.code == city.country }, seed.categories.first { it.slug == p.category })
        }
        seed.reviews.mapTo(reviews) {
            Review(it.ref, it.place_id, it.user_id, it.rating, it.text, it.text_extra, it.photos, it.status, LocalDateTime.parse(it.created_at, TIME))
        }
        // Each place gets google_reviews_per_place of the samples, taken in turn from its id on,
        // each dated its place id in days before the sample's date.
        val samples = seed.google_review_samples
        for (p in places) for (k in 0 until seed.google_reviews_per_place) {
            val i = ((p.id + k) % samples.size).toInt()
            val s = samples[i]
            googleReviews += GoogleReview("g-${p.id}-$k", p.id, s.author_name, "images/avatar-g$i.png", s.rating, s.text,
                LocalDateTime.parse(s.time, TIME).minusDays(p.id))
        }
        seed.replies.forEach { (key, r) -> replies[key] = Reply(r.user_id, r.text, LocalDateTime.parse(r.at, TIME), LocalDateTime.parse(r.at, TIME)) }
        seed.likes.forEach { (key, ids) -> likes[key] = ids.toMutableSet() }
        seed.favorites.forEach { (user, ids) -> favorites[user.toLong()] = LinkedHashSet(ids) }
    }

    // ---------------------------------------------------------------- helpers

    private fun url(path: String?) = path?.let { if (it.startsWith("http://") || it.startsWith("https://")) it else baseUrl + it }

    private fun now() = LocalDateTime.now().withNano(0)

    private fun user(id: Long?) = users.firstOrNull { it.id == id }

    private fun place(id: Long?) = places.firstOrNull { it.id == id }

    /** Lower case without accents, so "Izmir" finds "İzmir" and "kadikoy" finds "Kadıköy". */
    private fun fold(s: String) =
        Normalizer.normalize(s.replace('ı', 'i').replace('İ', 'I'), Normalizer.Form.NFD)
            .replace(Regex("\\p{M}"), "").lowercase()

    private fun slug(s: String) = fold(s).replace(Regex("[^a-z0-9]+"), "-").trim('-')

    private fun approved(placeId: Long) = reviews.filter { it.placeId == placeId && it.status == "approved" }

    /** Google ratings plus the approved app reviews. */
    fun reviewsCount(p: Place) = p.seed.ratings_total + approved(p.id).size

    /** The Google rating and the approved app ratings together, weighted by count. */
    fun combinedRating(p: Place): Double? {
        val app = approved(p.id)
        val count = p.seed.ratings_total + app.size
        if (count == 0) return null
        return round2((p.seed.rating * p.seed.ratings_total + app.sumOf { it.rating }) / count)
    }

    fun favoriteCount(placeId: Long) = favorites.values.count { placeId in it }

    private fun isFavorite(userId: Long?, placeId: Long) = userId != null && favorites[userId]?.contains(placeId) == true

    private fun round2(d: Double) = round(d * 100) / 100

    /** Great-circle distance in km (haversine). */
    private fun distanceKm(p: Place, lat: Double?, lng: Double?): Double? {
        if (lat == null || lng == null) return null
        val r = 6371.0
        val dLat = Math.toRadians(p.seed.lat - lat)
        val dLng = Math.toRadians(p.seed.lng - lng)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat)) * cos(Math.toRadians(p.seed.lat)) * sin(dLng / 2).pow(2)
        return round2(2 * r * asin(sqrt(a)))
    }

    /** Open now by the category's hours: "closed", "24h" or "HH:mm-HH:mm" (may pass midnight). */
    private fun openNow(hours: Map<String, String>): Boolean? {
        val nowTime = LocalTime.now()
        val today = hours[DAYS[LocalDate.now().dayOfWeek.value - 1]] ?: return null
        if (today == "closed") return false
        if (today == "24h") return true
        val (from, to) = today.split("-").map { LocalTime.parse(it) }
        return if (to > from) nowTime >= from && nowTime < to else nowTime >= from || nowTime < to
    }

    private fun placeImage(p: Place) = "images/place-${p.id}.png"

    private fun placeDto(p: Place, userId: Long?, lat: Double?, lng: Double?) = PlaceDto(
        id = p.id,
        name = p.seed.name,
        business_type = p.category.name,
        category_slug = p.category.slug,
        city_name = p.city.name,
        city_slug = p.city.slug,
        business_image = url(placeImage(p)),
        formatted_address = p.seed.address,
        latitude = p.seed.lat,
        longitude = p.seed.lng,
        isFavorite = isFavorite(userId, p.id),
        rating = combinedRating(p),
        reviews_count = reviewsCount(p),
        views = p.views,
        distance = distanceKm(p, lat, lng),
        open_now = openNow(p.category.hours),
    )

    /**
     * Country by code; city by slug or name; category by slug or business type; every word of the
     * query somewhere in the name, address, business type or city name. Blank filters match all.
     */
    private fun matches(p: Place, query: String?, category: String?, city: String?, country: String?): Boolean {
        if (!country.isNullOrBlank() && !p.country.code.equals(country.trim(), true)) return false
        if (!city.isNullOrBlank() && fold(city.trim()) != p.city.slug && fold(city.trim()) != fold(p.city.name)) return false
        if (!category.isNullOrBlank() && fold(category.trim()) != p.category.slug && fold(category.trim()) != fold(p.category.name)) return false
        if (!query.isNullOrBlank()) {
            val text = fold("${p.seed.name} ${p.seed.address} ${p.category.name} ${p.city.name}")
            if (!fold(query).split(Regex("\\s+")).filter { it.isNotEmpty() }.all { it in text }) return false
        }
        return true
    }

    /** Sorts by a place sort key; an unknown, blank or "default" key keeps `default`. Ties by id. */
    private fun sortPlaces(list: List<Place>, sort: String?, lat: Double?, lng: Double?, default: Comparator<Place>): List<Place> {
        val byKey: Comparator<Place> = when (sort) {
            "new" -> compareByDescending { it.createdAt }
            "old" -> compareBy { it.createdAt }
            "views" -> compareByDescending { it.views }
            "reviews" -> compareByDescending { reviewsCount(it) }
            "distance" -> if (lat != null && lng != null) compareBy { distanceKm(it, lat, lng) } else default
            "name_asc" -> compareBy { fold(it.seed.name) }
            "name_desc" -> compareByDescending { fold(it.seed.name) }
            "rating_desc", "high" -> compareByDescending { combinedRating(it) ?: -1.0 }
            "rating_asc", "low" -> compareBy { combinedRating(it) ?: Double.MAX_VALUE }
            "likes" -> compareByDescending { favoriteCount(it.id) }
            else -> default
        }
        return list.sortedWith(byKey.thenBy { it.id })
    }

    private class Page<T>(val items: List<T>, val total: Int, val page: Int, val totalPages: Int)

    /** Page is 1-based; a page size below 1 means 20. */
    private fun <T> pageOf(list: List<T>, page: Int?, perPage: Int?): Page<T> {
        val size = perPage?.takeIf { it > 0 } ?: 20
        val p = (page ?: 1).coerceAtLeast(1)
        val items = list.drop((p - 1) * size).take(size)
        return Page(items, list.size, p, maxOf(1, ceil(list.size / size.toDouble()).toInt()))
    }

    private fun replyDto(key: String): ReviewReplyDto? = replies[key]?.let { r ->
        val by = user(r.userId)
        ReviewReplyDto(
            reply_text = r.text,
            reply_author_name = by?.name,
            replied_by_role = by?.role,
            replied_at = r.updatedAt.format(TIME),
            created_at = r.createdAt.format(TIME),
            updated_at = r.updatedAt.format(TIME),
        )
    }

    private fun likeCount(key: String) = likes[key]?.size ?: 0

    private fun likedBy(key: String, userId: Long?) = userId != null && likes[key]?.contains(userId) == true

    private fun reviewDto(r: Review, userId: Long?): PlaceReviewDto {
        val key = "user:${r.ref}"
        val author = user(r.userId)
        return PlaceReviewDto(
            source = "user",
            review_ref = r.ref,
            place_id = r.placeId,
            author_name = author?.name,
            profile_photo_url = url(author?.avatar),
            rating = r.rating.toDouble(),
            text = r.text,
            text_extra = r.textExtra,
            review_photo_urls = r.photos.map { url(it)!! },
            relative_time = r.createdAt.format(TIME),
            likes_count = likeCount(key),
            liked_by_user = likedBy(key, userId),
            reply = replyDto(key),
        )
    }

    private fun reviewDto(g: GoogleReview, userId: Long?): PlaceReviewDto {
        val key = "google:${g.ref}"
        return PlaceReviewDto(
            source = "google",
            review_ref = g.ref,
            place_id = g.placeId,
            author_name = g.author,
            profile_photo_url = url(g.photo),
            rating = g.rating.toDouble(),
            text = g.text,
            review_photo_urls = emptyList(),
            relative_time = g.time.format(TIME),
            likes_count = likeCount(key),
            liked_by_user = likedBy(key, userId),
            reply = replyDto(key),
        )
    }

    /** Review sort keys: new (default), old, high, low, likes; ties newest first. */
    private fun sortReviews(list: List<PlaceReviewDto>, sort: String?): List<PlaceReviewDto> {
        val newest = compareByDescending<PlaceReviewDto> { it.relative_time }
        val byKey: Comparator<PlaceReviewDto> = when (sort) {
            "old" -> compareBy { it.relative_time }
            "high" -> compareByDescending<PlaceReviewDto> { it.rating }.then(newest)
            "low" -> compareBy<PlaceReviewDto> { it.rating }.then(newest)
            "likes" -> compareByDescending<PlaceReviewDto> { it.likes_count }.then(newest)
            else -> newest
        }
        return list.sortedWith(byKey)
    }

    /** Approved app reviews and Google reviews of a place, as the app lists them. */
    private fun allReviews(placeId: Long, userId: Long?) =
        approved(placeId).map { reviewDto(it, userId) } + googleReviews.filter { it.placeId == placeId }.map { reviewDto(it, userId) }

    private fun reviewExists(placeId: Long?, source: String, ref: String) = when (source) {
        "user" -> reviews.any { it.ref == ref && (placeId == null || it.placeId == placeId) }
        "google" -> googleReviews.any { it.ref == ref && (placeId == null || it.placeId == placeId) }
        else -> false
    }

    /** The place's owner, or an admin, may reply. */
    private fun mayReply(userId: Long?, p: Place) = user(userId)?.let { it.role == "admin" || p.seed.owner_id == it.id } == true

    private fun profile(u: User) = UserProfileDto(u.id, u.name, u.email, u.role, url(u.avatar), url(u.avatar))

    // ---------------------------------------------------------------- countries, cities, categories

    fun countries() = CountryResponse(true, seed.countries.map { c ->
        CountryDto(c.code, c.name, places.count { it.country.code == c.code })
    }, null)

    fun cities(country: String?) = CityResponse(true, seed.cities
        .filter { country.isNullOrBlank() || it.country.equals(country, true) }
        .map { c -> CityDto(c.name, c.slug, places.count { it.city.slug == c.slug }) }, null)

    /** Categories with their number of places in the city and/or country; empty ones left out. */
    fun categories(city: String?, country: String?) = CategoryResponse(true, seed.categories
        .map { c -> CategoryDto(c.name, c.slug, places.count { it.category.slug == c.slug && matches(it, null, null, city, country) }) }
        .filter { it.total > 0 }, null)

    // ---------------------------------------------------------------- places

    fun places(
        query: String?, category: String?, city: String?, country: String?, sort: String?,
        lat: Double?, lng: Double?, page: Int?, perPage: Int?, userId: Long?,
    ): PlacesAlternateResponse {
        val found = places.filter { matches(it, query, category, city, country) }
        val paged = pageOf(sortPlaces(found, sort, lat, lng, compareBy { it.id }), page, perPage)
        return PlacesAlternateResponse(true, paged.items.map { placeDto(it, userId, lat, lng) }, paged.total)
    }

    /** Cities and categories among the places matching the query (and city, country), most places first. */
    fun searchFacets(query: String?, city: String?, country: String?): SearchFacetsResponse {
        val found = places.filter { matches(it, query, null, city, country) }
        val cities = found.groupBy { it.city }.map { (c, ps) -> CityDto(c.name, c.slug, ps.size) }
            .sortedWith(compareByDescending<CityDto> { it.total_places }.thenBy { it.city })
        val categories = found.groupBy { it.category }.map { (c, ps) -> CategoryDto(c.name, c.slug, ps.size) }
            .sortedWith(compareByDescending<CategoryDto> { it.total }.thenBy { it.business_type })
        return SearchFacetsResponse(true, cities, categories)
    }

    /**
     * kind: popular (rating x review count), latest (newest), most-viewed (views) or favorites
     * (places users favourited, most favourited first); sort "default" or none keeps that order.
     */
    fun highlight(kind: String, country: String?, perPage: Int?, page: Int?, userId: Long?, sort: String?, lat: Double?, lng: Double?): HighlightResponse {
        var list = places.filter { matches(it, null, null, null, country) }
        val order: Comparator<Place> = when (kind) {
            "popular" -> compareByDescending { (combinedRating(it) ?: 0.0) * reviewsCount(it) }
            "latest" -> compareByDescending { it.createdAt }
            "most-viewed" -> compareByDescending { it.views }
            else -> {
                list = list.filter { favoriteCount(it.id) > 0 }
                compareByDescending { favoriteCount(it.id) }
            }
        }
        val paged = pageOf(sortPlaces(list, sort, lat, lng, order), page, perPage)
        return HighlightResponse(paged.items.map { placeDto(it, userId, lat, lng) }, paged.total)
    }

    /** The place page; each call counts a view. Null when there is no such place. */
    fun placeDetail(placeId: Long, userId: Long?): PlaceDetailResponse? {
        val p = place(placeId) ?: return null
        p.views++
        val cat = p.category
        val symbol = p.country.currency_symbol
        val hours = cat.hours
        val openingHours = DAYS.filter { it in hours }.map { day ->
            val h = hours.getValue(day)
            "${day.replaceFirstChar { it.uppercase() }}: " + when (h) { "closed" -> "Closed"; "24h" -> "Open 24 hours"; else -> h }
        }
        val busy = JsonObject()
        for (day in DAYS) {
            if (hours[day] == "closed") continue
            val values = if (day == "saturday" || day == "sunday") cat.busy.weekend else cat.busy.weekday
            busy.add(day, JsonArray().apply {
                values.forEachIndexed { i, v -> add(JsonObject().apply { addProperty("hour", (cat.busy.from + i).toString()); addProperty("value", v) }) }
            })
        }
        val google = googleReviews.filter { it.placeId == p.id }.map {
            GoogleReviewDto(it.ref, it.author, url(it.photo), it.rating, it.text, it.time.atZone(ZoneId.systemDefault()).toEpochSecond(), relativeTime(it.time))
        }
        val galleries = cat.galleries.mapIndexed { i, title -> PlaceGalleryDto(p.id * 10 + i + 1, title) }
        val images = galleries.flatMap { g -> (1..3).map { n -> PlaceGalleryImageDto(g.id * 10 + n, g.id, url("images/gallery-${p.id}-${g.id}-$n.png")!!) } }
        // Sections in the older form: categories, items by category_id, prices by item_id.
        val sections = cat.services.mapIndexed { i, s -> ServiceCategoryDto(p.id * 10 + i + 1, s.title) }
        val items = mutableListOf<ServiceItemDto>()
        val prices = mutableListOf<ServiceItemPriceDto>()
        cat.services.forEachIndexed { i, s ->
            s.items.forEach { item ->
                val id = p.id * 100 + items.size + 1
                items += ServiceItemDto(id, sections[i].id, item.title, item.description, item.button_label, item.button_url, url("images/service-$id.png"))
                item.prices.mapTo(prices) { ServiceItemPriceDto(id, it.title, it.price, symbol) }
            }
        }
        // The seller's offers, prices inline.
        val offers = cat.offers.mapIndexed { i, o ->
            val id = p.id * 100 + 50 + i + 1
            ServiceItemDto(id, null, o.title, o.description, o.button_label, o.button_url, url("images/service-$id.png"),
                o.prices.map { ServiceItemPriceDto(id, it.title, it.price, symbol) })
        }
        val placeSlug = slug(p.seed.name)
        val detail = PlaceDetailDto(
            id = p.id,
            name = p.seed.name,
            business_type = cat.name,
            category_slug = cat.slug,
            city_name = p.city.name,
            city_slug = p.city.slug,
            business_image = url(placeImage(p)),
            description = cat.description.replace("{name}", p.seed.name).replace("{city}", p.city.name),
            formatted_address = p.seed.address,
            formatted_phone_number = p.seed.phone,
            website = p.seed.website,
            latitude = p.seed.lat,
            longitude = p.seed.lng,
            is_favorite = isFavorite(userId, p.id),
            combined_rating = combinedRating(p),
            owner_id = p.seed.owner_id,
            reviews = google,
            hours = hours,
            opening_hours = openingHours,
            busy_hours = busy,
        )
        return PlaceDetailResponse(
            success = true,
            place = detail,
            user_reviews = approved(p.id).sortedByDescending { it.createdAt }.map { reviewDto(it, userId) },
            galleries = galleries,
            gallery_images = images,
            hours = hours,
            knows_about = cat.knows_about,
            services = offers,
            service_categories = sections,
            service_items = items,
            service_item_prices = prices,
            social_links = cat.social.map { PlaceSocialDto(it, "https://www.$it.com/$placeSlug", p.seed.name) },
        )
    }

    private fun relativeTime(t: LocalDateTime): String {
        val days = ChronoUnit.DAYS.between(t, now())
        return when {
            days < 1 -> "today"
            days < 30 -> if (days == 1L) "a day ago" else "$days days ago"
            days < 365 -> if (days / 30 == 1L) "a month ago" else "${days / 30} months ago"
            else -> if (days / 365 == 1L) "a year ago" else "${days / 365} years ago"
        }
    }

    // ---------------------------------------------------------------- reviews

    fun placeReviews(placeId: Long, page: Int?, sort: String?, userId: Long?): PlaceReviewsResponse {
        val paged = pageOf(sortReviews(allReviews(placeId, userId), sort), page, REVIEWS_PER_PAGE)
        return PlaceReviewsResponse(true, paged.items, paged.total, paged.page, paged.totalPages)
    }

    /** Approved app reviews and Google reviews of the country's places. */
    fun recentReviews(country: String?, page: Int?, perPage: Int?, sort: String?): RecentReviewsResponse {
        val inCountry = places.filter { matches(it, null, null, null, country) }.associateBy { it.id }
        val all = reviews.filter { it.status == "approved" && it.placeId in inCountry }.map { reviewDto(it, null) } +
            googleReviews.filter { it.placeId in inCountry }.map { reviewDto(it, null) }
        val paged = pageOf(sortReviews(all, sort), page, perPage)
        val items = paged.items.map { r ->
            val p = inCountry.getValue(r.place_id!!)
            RecentReviewDto(
                review_ref = r.review_ref,
                source = r.source,
                place_id = p.id,
                place_name = p.seed.name,
                place_image = url(placeImage(p)),
                business_type = p.category.name,
                city_name = p.city.name,
                author_name = r.author_name,
                profile_photo_url = r.profile_photo_url,
                rating = r.rating,
                review_text = r.text,
                created_at = r.relative_time,
                text_extra = r.text_extra.orEmpty().map { (k, v) -> ReviewExtraDto(k, v) },
                review_photo_urls = r.review_photo_urls.orEmpty(),
                likes_count = r.likes_count ?: 0,
            )
        }
        return RecentReviewsResponse(true, items, paged.total, paged.page, perPage?.takeIf { it > 0 } ?: 20, paged.totalPages, null)
    }

    /**
     * A new review waits as "pending". A user who reviewed the place less than 7 days ago gets
     * review_cooldown with the date of the next allowed review.
     */
    fun submitReview(req: ReviewSubmitRequest): ReviewSubmitResponse {
        val p = place(req.place_slug) ?: return ReviewSubmitResponse(false, error = "place_not_found")
        val u = user(req.user_id) ?: return ReviewSubmitResponse(false, error = "user_not_found")
        if (req.rating !in 1..5) return ReviewSubmitResponse(false, error = "invalid_rating")
        val now = now()
        val last = reviews.filter { it.placeId == p.id && it.userId == u.id }.maxOfOrNull { it.createdAt }
        if (last != null && last.plusDays(REVIEW_COOLDOWN_DAYS) > now) {
            return ReviewSubmitResponse(false, error = "review_cooldown", next_review_at = last.plusDays(REVIEW_COOLDOWN_DAYS).format(TIME))
        }
        val ref = "u" + ((reviews.maxOfOrNull { it.ref.drop(1).toLongOrNull() ?: 0 } ?: 0) + 1)
        reviews += Review(ref, p.id, u.id, req.rating, req.review_text.orEmpty(), req.extra_field_answers.orEmpty(),
            req.photos.orEmpty().map { it.removePrefix(baseUrl) }, "pending", now)
        return ReviewSubmitResponse(true, status = "review_pending")
    }

    /** Stores an uploaded file and gives its name under images/. */
    fun upload(bytes: ByteArray, contentType: String?, filename: String?): String {
        val ext = filename?.substringAfterLast('.', "")?.lowercase()?.takeIf { it.isNotEmpty() && it.length <= 5 }
            ?: contentType?.substringAfter("image/", "")?.takeIf { it.isNotEmpty() && it != "*" } ?: "png"
        val name = "upload-${uploads.size + 1}.$ext"
        val type = contentType?.takeIf { it.startsWith("image/") && it != "image/*" } ?: when (ext) {
            "jpg", "jpeg" -> "image/jpeg"; "webp" -> "image/webp"; "gif" -> "image/gif"; else -> "image/png"
        }
        uploads[name] = Upload(bytes, type)
        return name
    }

    fun uploadReviewPhotos(placeId: Long?, userId: Long?, files: List<Triple<ByteArray, String?, String?>>): ReviewPhotoUploadResponse {
        if (place(placeId) == null) return ReviewPhotoUploadResponse(false, error = "place_not_found")
        if (user(userId) == null) return ReviewPhotoUploadResponse(false, error = "user_not_found")
        return ReviewPhotoUploadResponse(true, files.map { (bytes, type, name) -> url("images/" + upload(bytes, type, name))!! })
    }

    fun like(req: ReviewLikeRequest): ReviewLikeResponse {
        if (user(req.user_id) == null) return ReviewLikeResponse(false, error = "user_not_found")
        if (!reviewExists(req.place_id, req.review_source, req.review_ref)) return ReviewLikeResponse(false, error = "review_not_found")
        val key = "${req.review_source}:${req.review_ref}"
        when (req.action) {
            "like" -> likes.getOrPut(key) { mutableSetOf() } += req.user_id
            "unlike" -> likes[key]?.remove(req.user_id)
            else -> return ReviewLikeResponse(false, error = "invalid_action")
        }
        return ReviewLikeResponse(true, likeCount(key), likedBy(key, req.user_id))
    }

    /** Saves, edits or (empty text) deletes the reply to a review of a place the user may answer for. */
    private fun reply(placeId: Long, source: String, ref: String, userId: Long, text: String?): ReviewReplyResponse {
        val p = place(placeId) ?: return ReviewReplyResponse(false, "place_not_found")
        if (!mayReply(userId, p)) return ReviewReplyResponse(false, "forbidden")
        if (!reviewExists(placeId, source, ref)) return ReviewReplyResponse(false, "review_not_found")
        val key = "$source:$ref"
        if (text.isNullOrBlank()) {
            replies.remove(key)
            return ReviewReplyResponse(true)
        }
        val now = now()
        val old = replies[key]
        if (old != null) { old.text = text; old.updatedAt = now } else replies[key] = Reply(userId, text, now, now)
        return ReviewReplyResponse(true, reply = replyDto(key))
    }

    fun reviewReply(req: ReviewReplyRequest) = reply(req.place_id, req.source, req.google_review_id, req.user_id, req.reply_text)

    fun googleReviewReply(req: GoogleReviewReplyRequest) = reply(req.place_id, "google", req.google_review_id, req.user_id, req.reply_text)

    fun userReviewReply(req: UserReviewReplyRequest): ReviewReplyResponse {
        val r = reviews.firstOrNull { it.ref == req.id } ?: return ReviewReplyResponse(false, "review_not_found")
        return reply(r.placeId, "user", r.ref, req.user_id, req.reply_text)
    }

    // ---------------------------------------------------------------- account

    /** Blank name, an email that is not one, or a password under 6 characters: invalid_input. */
    fun register(req: RegisterRequest): Answer {
        val name = req.name?.trim().orEmpty()
        val email = req.email?.trim().orEmpty()
        if (name.isEmpty() || !EMAIL.matches(email) || (req.password?.length ?: 0) < 6) {
            return Answer(400, AuthResponse(false, error = "invalid_input"))
        }
        if (users.any { it.email.equals(email, true) }) return Answer(409, AuthResponse(false, error = "email_exists"))
        val u = User((users.maxOfOrNull { it.id } ?: 0) + 1, name, email, req.password, "user", null)
        users += u
        return Answer(200, AuthResponse(true, profile(u)))
    }

    fun login(req: AuthRequest): Answer {
        val u = users.firstOrNull { it.email.equals(req.email?.trim(), true) && it.password == req.password }
            ?: return Answer(401, AuthResponse(false, error = "invalid_credentials"))
        return Answer(200, AuthResponse(true, profile(u)))
    }

    fun logout() = SimpleResponse(true, "logged_out")

    /** Same checks as register; a blank password keeps the old one. */
    fun updateProfile(req: ProfileUpdateRequest): ProfileUpdateResponse {
        val u = user(req.user_id) ?: return ProfileUpdateResponse(false, error = "user_not_found")
        val name = req.name?.trim().orEmpty()
        val email = req.email?.trim().orEmpty()
        val password = req.password?.takeIf { it.isNotEmpty() }
        if (name.isEmpty() || !EMAIL.matches(email) || (password != null && password.length < 6)) {
            return ProfileUpdateResponse(false, error = "invalid_input")
        }
        if (users.any { it.id != u.id && it.email.equals(email, true) }) return ProfileUpdateResponse(false, error = "email_exists")
        u.name = name
        u.email = email
        if (password != null) u.password = password
        return ProfileUpdateResponse(true, profile(u))
    }

    fun uploadAvatar(userId: Long?, file: Triple<ByteArray, String?, String?>?): AvatarUploadResponse {
        val u = user(userId) ?: return AvatarUploadResponse(false, error = "user_not_found")
        if (file == null) return AvatarUploadResponse(false, error = "no_file")
        u.avatar = "images/" + upload(file.first, file.second, file.third)
        return AvatarUploadResponse(true, url(u.avatar))
    }

    fun pushId(req: UserUpdateRequest): UserUpdateResponse {
        val u = user(req.user_id?.toLongOrNull()) ?: return UserUpdateResponse("error", "user_not_found")
        pushIds[u.id] = req.onesignal_sub_id
        return UserUpdateResponse("success")
    }

    // ---------------------------------------------------------------- the user's favourites, reviews, places

    fun favoriteIds(userId: Long) = FavoritePlacesResponse(true, favorites[userId]?.toList().orEmpty())

    /** Favourites; "default" lists the last added first. */
    fun userFavorites(userId: Long, perPage: Int?, page: Int?, sort: String?, lat: Double?, lng: Double?): PlaceFavoritesResponse {
        val ids = favorites[userId]?.toList().orEmpty().reversed()
        val list = ids.mapNotNull { place(it) }
        val paged = pageOf(sortPlaces(list, sort, lat, lng, compareBy { ids.indexOf(it.id) }), page, perPage)
        return PlaceFavoritesResponse(true, paged.items.map { placeDto(it, userId, lat, lng) }, paged.total, paged.page, paged.totalPages)
    }

    fun addFavorite(userId: Long, placeId: Long): SimpleResponse {
        if (user(userId) == null) return SimpleResponse(false, error = "user_not_found")
        if (place(placeId) == null) return SimpleResponse(false, error = "place_not_found")
        favorites.getOrPut(userId) { LinkedHashSet() } += placeId
        return SimpleResponse(true, "added")
    }

    fun removeFavorite(userId: Long, placeId: Long): SimpleResponse {
        if (user(userId) == null) return SimpleResponse(false, error = "user_not_found")
        favorites[userId]?.remove(placeId)
        return SimpleResponse(true, "removed")
    }

    /** The user's app reviews, newest first; status approved/pending, extra answered/unanswered. */
    fun userReviews(userId: Long, perPage: Int?, page: Int?, status: String?, extra: String?): UserReviewsResponse {
        val list = reviews.filter { r ->
            r.userId == userId && (status.isNullOrBlank() || r.status == status) && when (extra) {
                "answered" -> "user:${r.ref}" in replies
                "unanswered" -> "user:${r.ref}" !in replies
                else -> true
            }
        }.sortedByDescending { it.createdAt }
        val paged = pageOf(list, page, perPage)
        val items = paged.items.map { r ->
            val p = place(r.placeId)
            UserReviewItemDto(r.placeId, r.ref, p?.seed?.name, p?.let { url(placeImage(it)) }, r.rating.toDouble(), r.text, r.status,
                r.createdAt.format(TIME), replyDto("user:${r.ref}"))
        }
        return UserReviewsResponse(true, items, paged.total, paged.totalPages, paged.page)
    }

    fun ownerPlaces(userId: Long, page: Int?, perPage: Int?): OwnerPlacesResponse {
        val paged = pageOf(places.filter { it.seed.owner_id == userId }, page, perPage)
        return OwnerPlacesResponse(true, paged.items.map {
            OwnerPlaceDto(it.id, it.seed.name, url(placeImage(it)), it.seed.address, it.city.name, combinedRating(it))
        }, paged.total, paged.page, paged.totalPages)
    }

    /** Reviews of a place the user owns, newest first; extra answered/unanswered. */
    fun ownerPlaceReviews(userId: Long, placeId: Long, page: Int?, perPage: Int?, extra: String?): PlaceReviewsResponse {
        val p = place(placeId)
        if (p == null || !mayReply(userId, p)) return PlaceReviewsResponse(false)
        val list = allReviews(placeId, userId).filter {
            when (extra) { "answered" -> it.reply != null; "unanswered" -> it.reply == null; else -> true }
        }
        val paged = pageOf(sortReviews(list, "new"), page, perPage)
        return PlaceReviewsResponse(true, paged.items, paged.total, paged.page, paged.totalPages)
    }

    // ---------------------------------------------------------------- counters, contact

    /** counted: how many times this event was sent for this place. */
    fun trackEvent(req: EventTrackRequest): EventTrackResponse {
        events += req
        return EventTrackResponse("ok", events.count { it.place_id == req.place_id && it.event == req.event })
    }

    /** counted: how many visits this place has had. */
    fun visit(req: VisitPlaceRequest): VisitResponse {
        visits += req
        return VisitResponse("ok", visits.count { it.place_id == req.place_id })
    }

    fun contact(req: ContactRequest): ContactResponse {
        if (req.name.isNullOrBlank() || !EMAIL.matches(req.email?.trim().orEmpty()) || req.message.isNullOrBlank()) {
            return ContactResponse(false, null, "invalid_input")
        }
        contactMessages += req
        return ContactResponse(true, "received", null)
    }
}
