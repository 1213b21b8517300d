/*
 * Reports the index of the last list item currently visible, or null when nothing is laid out.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState

internal class SearchScreenLastVisibleIndexProvider(
    private val listState: LazyListState
) : Function0<Int?> {
    override fun invoke(): Int? {
        return listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
    }
}
