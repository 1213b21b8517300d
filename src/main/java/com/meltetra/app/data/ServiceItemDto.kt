package com.meltetra.app.data

/**
 * One service of a place. Offers carry their prices inline; older items get theirs from
 * service_item_prices by item_id.
 */
data class ServiceItemDto(
    val id: Long,
    val category_id: Long? = null,
    val title: String,
    val description: String? = null,
    val button_label: String? = null,
    val button_url: String? = null,
    val image_url: String? = null,
    val prices: List<ServiceItemPriceDto>? = null,
)
