/*
 * Returns the index of the last visible list item, or null when nothing is visible.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState

private class CategoryPlacesScreenLastVisibleIndex(
    private val listState: LazyListState
) : () -> Int? {
    override fun invoke(): Int? = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
}
