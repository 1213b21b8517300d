/*
 * One titled price, kept as text along with its currency symbol.
 */
package com.meltetra.app.util

data class ServicePrice(val title: String, val price: String, val currencySymbol: String)
