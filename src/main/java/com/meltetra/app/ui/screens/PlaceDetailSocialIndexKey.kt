/*
 * Turns an index into a non-null key by applying the key function to that item.
 */
package com.meltetra.app.ui.screens

internal class PlaceDetailSocialIndexKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
