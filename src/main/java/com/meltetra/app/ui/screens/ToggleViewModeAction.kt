/*
 * Returns a callback that flips viewMode: Map becomes List, and any other mode becomes Map.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.meltetra.app.util.SearchViewMode

@Composable
internal fun ToggleViewModeAction(viewMode: MutableState<SearchViewMode>) =
    { viewMode.value = if (viewMode.value == SearchViewMode.Map) SearchViewMode.List else SearchViewMode.Map }
