/*
 * Reads the photo list's current layout and returns the index of its last visible item, or null if
 * none is visible.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState

internal class LastVisiblePhotoIndexProvider(
    private val listState: LazyListState
) : () -> Int? {
    override fun invoke(): Int? = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
}
