/*
 * Maps a lazy-list row index to the key computed for the owner place at that index.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.data.OwnerPlaceDto

class OwnerPlaceKeyAt(
    private val key: (OwnerPlaceDto) -> Any,
    private val items: List<OwnerPlaceDto>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return this.key(this.items[index])
    }
}
