/*
 * Bundles a title with the service items listed under it.
 */
package com.meltetra.app.util

data class ServiceSection(val title: String, val items: List<ServiceItem>)
