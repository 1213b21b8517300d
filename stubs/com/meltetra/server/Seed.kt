// The replacement for the app's backend, for running here: the shape of its seed data (seed.json) and how it is read.
package com.meltetra.server

import com.google.gson.Gson

/**
 * The whole seed, as in seed.json on the class path. Each category carries the details its places
 * share (description, hours, busy hours, "knows about", services, galleries, social platforms);
 * Google reviews are a few samples, google_reviews_per_place of them given to each place.
 * replies and likes are keyed "source:review_ref" (source "user" or "google"); favorites by user id.
 */
class Seed(
    val countries: List<SeedCountry> = emptyList(),
    val cities: List<SeedCity> = emptyList(),
    val categories: List<SeedCategory> = emptyList(),
    val users: List<SeedUser> = emptyList(),
    val places: List<SeedPlace> = emptyList(),
    val google_reviews_per_place: Int = 0,
    val google_review_samples: List<SeedGoogleReview> = emptyList(),
    val reviews: List<SeedReview> = emptyList(),
    val replies: Map<String, SeedReply> = emptyMap(),
    val likes: Map<String, List<Long>> = emptyMap(),
    val favorites: Map<String, List<Long>> = emptyMap(),
) {
    companion object {
        fun load(): Seed =
            Seed::class.java.getResourceAsStream("seed.json")!!.reader(Charsets.UTF_8).use {
                Gson().fromJson(it, Seed::class.java)
            }
    }
}

class SeedCountry(val code: String = "", val name: String = "", val currency_symbol: String = "")

class SeedCity(val slug: String = "", val name: String = "", val country: String = "")

class SeedCategory(
    val slug: String = "",
    val name: String = "",
    /** HTML; {name} and {city} are replaced with the place's. */
    val description: String = "",
    /** day name (monday ...) to "HH:mm-HH:mm", "closed" or "24h". */
    val hours: Map<String, String> = emptyMap(),
    val busy: SeedBusy = SeedBusy(),
    val knows_about: Map<String, List<String>> = emptyMap(),
    val services: List<SeedServiceSection> = emptyList(),
    val offers: List<SeedServiceItem> = emptyList(),
    val galleries: List<String> = emptyList(),
    val social: List<String> = emptyList(),
)

/** Busyness (0-100) per hour from the hour `from` on, for weekdays and for the weekend. */
class SeedBusy(val from: Int = 0, val weekday: List<Int> = emptyList(), val weekend: List<Int> = emptyList())

class SeedServiceSection(val title: String = "", val items: List<SeedServiceItem> = emptyList())

class SeedServiceItem(
    val title: String = "",
    val description: String? = null,
    val prices: List<SeedPrice> = emptyList(),
    val button_label: String? = null,
    val button_url: String? = null,
)

class SeedPrice(val title: String = "", val price: String = "")

class SeedPlace(
    val id: Long = 0,
    val name: String = "",
    val city: String = "",
    val category: String = "",
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val address: String = "",
    val phone: String? = null,
    val website: String? = null,
    /** The Google rating and the number of Google ratings behind it. */
    val rating: Double = 0.0,
    val ratings_total: Int = 0,
    val views: Int = 0,
    val created_at: String = "",
    val owner_id: Long? = null,
)

class SeedUser(
    val id: Long = 0,
    val name: String = "",
    val email: String = "",
    val password: String = "",
    val role: String = "user",
    val avatar: String? = null,
)

class SeedGoogleReview(val author_name: String = "", val rating: Int = 0, val text: String = "", val time: String = "")

class SeedReview(
    val ref: String = "",
    val place_id: Long = 0,
    val user_id: Long = 0,
    val rating: Int = 0,
    val text: String = "",
    val text_extra: Map<String, String> = emptyMap(),
    val photos: List<String> = emptyList(),
    val status: String = "approved",
    val created_at: String = "",
)

class SeedReply(val user_id: Long = 0, val text: String = "", val at: String = "")
