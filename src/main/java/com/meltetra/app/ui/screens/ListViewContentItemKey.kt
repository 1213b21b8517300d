/*
 * Turns a key function of index and place into an index-only key by reading items[index].
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.data.PlaceDto

internal class ListViewContentItemKey(
    private val key: (Int, PlaceDto) -> Any,
    private val items: List<PlaceDto>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
