/*
 * Holds one service entry; its description, prices, button and image may be null.
 */
package com.meltetra.app.util

data class ServiceItem(
    val id: Long,
    val title: String,
    val description: String?,
    val prices: List<ServicePrice>?,
    val buttonLabel: String?,
    val buttonUrl: String?,
    val imageUrl: String?,
)
