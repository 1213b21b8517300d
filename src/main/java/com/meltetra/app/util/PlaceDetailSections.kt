package com.meltetra.app.util

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Accessible
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.DirectionsCar
import androidx.compose.material.icons.outlined.FamilyRestroom
import androidx.compose.material.icons.outlined.LocalOffer
import androidx.compose.material.icons.outlined.Payment
import androidx.compose.material.icons.outlined.Pets
import androidx.compose.material.icons.outlined.Restaurant
import androidx.compose.material.icons.outlined.RoomService
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.Whatshot
import com.google.gson.JsonParser
import com.meltetra.app.R
import com.meltetra.app.data.ServiceCategoryDto
import com.meltetra.app.data.ServiceItemDto
import com.meltetra.app.data.ServiceItemPriceDto
import java.text.Normalizer
import java.util.Locale

/**
 * The place's busy_hours JSON ({"monday": [{"hour": "9", "value": 40}, ...], ...}) by day, in the
 * order given; days without values are left out, and unreadable input gives an empty map.
 */
fun parseBusyHours(raw: String?): Map<String, List<BusyHour>> {
    if (raw.isNullOrBlank()) return emptyMap()
    val root = runCatching { JsonParser.parseString(raw) }.getOrNull()
    if (root == null || !root.isJsonObject) return emptyMap()
    return root.asJsonObject.entrySet().associate { (day, slots) ->
        day to if (!slots.isJsonArray) emptyList() else slots.asJsonArray.mapNotNull { slot ->
            runCatching {
                val o = slot.asJsonObject
                BusyHour(o.get("hour").asString, o.get("value").asInt)
            }.getOrNull()
        }
    }.filterValues { it.isNotEmpty() }
}

/**
 * The "known for" lists as titled groups with an icon, in the server's order; empty lists are
 * left out.
 */
fun groupServices(context: Context, knowsAbout: Map<String, List<String>>?): List<ServiceGroup> =
    knowsAbout.orEmpty().filterValues { it.isNotEmpty() }.map { (key, items) ->
        val (icon, title) = when (key) {
            "food" -> Icons.Outlined.Restaurant to R.string.service_group_food
            "payment" -> Icons.Outlined.Payment to R.string.service_group_payment
            "accessibility" -> Icons.Outlined.Accessible to R.string.service_group_accessibility
            "family" -> Icons.Outlined.FamilyRestroom to R.string.service_group_family
            "highlights" -> Icons.Outlined.Star to R.string.service_group_highlights
            "offered" -> Icons.Outlined.LocalOffer to R.string.service_group_offered
            "pet" -> Icons.Outlined.Pets to R.string.service_group_pet
            "popular" -> Icons.Outlined.Whatshot to R.string.service_group_popular
            "services" -> Icons.Outlined.RoomService to R.string.service_group_services
            "transport" -> Icons.Outlined.DirectionsCar to R.string.service_group_transport
            else -> Icons.Outlined.CheckCircle to null
        }
        ServiceGroup(
            key = key,
            icon = icon,
            title = title?.let { context.getString(it) }
                ?: key.replace('_', ' ').replaceFirstChar { it.titlecase(Locale.getDefault()) },
            items = items
        )
    }

/**
 * The place's services as sections: the seller's offers without a category first (untitled), then
 * one section per category with its offers and older items; older items take their prices from
 * legacyPrices by item_id. Sections without items are left out.
 */
fun buildServiceSections(
    sellerOffers: List<ServiceItemDto>?,
    categories: List<ServiceCategoryDto>?,
    legacyItems: List<ServiceItemDto>?,
    legacyPrices: List<ServiceItemPriceDto>?,
): List<ServiceSection> {
    fun ServiceItemDto.toItem() = ServiceItem(
        id = id,
        title = title,
        description = description,
        prices = (prices ?: legacyPrices.orEmpty().filter { it.item_id == id })
            .map { ServicePrice(it.title, it.price, it.currency_symbol.orEmpty()) },
        buttonLabel = button_label,
        buttonUrl = button_url,
        imageUrl = image_url,
    )
    val all = sellerOffers.orEmpty() + legacyItems.orEmpty()
    val categoryIds = categories.orEmpty().map { it.id }.toSet()
    val uncategorized = ServiceSection("", all.filter { it.category_id !in categoryIds }.map { it.toItem() })
    val sections = categories.orEmpty().map { c -> ServiceSection(c.title, all.filter { it.category_id == c.id }.map { it.toItem() }) }
    return (listOf(uncategorized) + sections).filter { it.items.isNotEmpty() }
}

/**
 * The place name as a URL slug: lower case, no accents, words joined by "-" ("Boğaz Sofrası" gives
 * "bogaz-sofrasi").
 */
fun permalink(name: String): String =
    Normalizer.normalize(name.lowercase(Locale.ROOT).replace('ı', 'i'), Normalizer.Form.NFD)
        .replace(Regex("\\p{Mn}+"), "")
        .replace(Regex("[^a-z0-9]+"), "-")
        .trim('-')
