package com.meltetra.app.ui.screens

import com.meltetra.app.data.PlaceDto

// Maps a list index to the key of the item at that index.
internal class ItemsKeyFunction(
    private val key: (PlaceDto) -> Any,
    private val items: List<PlaceDto>,
) : Function1<Int, Any> {
    /**
     * The index must be within items, or the lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
