package com.meltetra.app.ui.screens

import com.meltetra.app.data.PlaceDto

// Maps a list index to the content type of the item at that index.
internal class ItemsContentTypeFunction(
    private val contentType: (PlaceDto) -> Any?,
    private val items: List<PlaceDto>,
) : Function1<Int, Any?> {
    /**
     * The index must fall inside items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
