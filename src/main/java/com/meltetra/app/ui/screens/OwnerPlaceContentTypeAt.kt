/*
 * Maps a lazy-list row index to the content type computed for the owner place at that index.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.data.OwnerPlaceDto

class OwnerPlaceContentTypeAt(
    private val contentType: (OwnerPlaceDto) -> Any?,
    private val items: List<OwnerPlaceDto>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return this.contentType(this.items[index])
    }
}
