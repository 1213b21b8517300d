/*
 * Reports the index of the last item the list currently shows, or null when no items are laid out.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState

internal class PlaceListLastVisibleIndex(
    private val listState: LazyListState,
) : () -> Int? {
    override fun invoke(): Int? {
        return listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
    }
}
