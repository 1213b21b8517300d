/*
 * Looks up the item at a lazy-list index and returns whatever content type the supplied function
 * assigns to it.
 */
package com.meltetra.app.ui.screens

internal class PlaceDetailSocialIndexContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
