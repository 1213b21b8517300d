package com.meltetra.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Map switches to List; any other mode switches to Map.
 */
@Composable
private fun ToggleViewModeAction(viewMode: MutableState<SearchViewModeTwo>) =
    { viewMode.value = if (viewMode.value == SearchViewModeTwo.Map) SearchViewModeTwo.List else SearchViewModeTwo.Map }
