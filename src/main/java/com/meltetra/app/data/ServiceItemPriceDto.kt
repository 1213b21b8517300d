package com.meltetra.app.data

/**
 * A price line of a service; price is text, as shown.
 */
data class ServiceItemPriceDto(
    val item_id: Long? = null,
    val title: String,
    val price: String,
    val currency_symbol: String? = null,
)
