/*
 * Reports the index of the last visible list item, or null when no items are laid out.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState

private class LastVisibleItemIndex(
    private val listState: LazyListState,
) : () -> Int? {
    override fun invoke(): Int? = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
}
