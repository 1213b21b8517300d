/*
 * Flips the shared view mode between map and list on each call.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import com.meltetra.app.util.SearchViewMode

internal class SearchScreenToggleViewModeAction(private val viewMode: MutableState<SearchViewMode>) : Function0<Unit> {
    override fun invoke() {
        // Map becomes List; every other mode becomes Map.
        viewMode.value = if (viewMode.value ==
                SearchViewMode.Map) SearchViewMode.List else SearchViewMode.Map
    }
}
