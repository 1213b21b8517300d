/*
 * Callback that selects a gallery tab by writing the given index into shared tab state.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class GalleryTabSelector(
    private val tabState: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        tabState.value = value
    }
}
