/*
 * Creates a separate Compose state holding a SearchViewMode, starting at SearchViewMode.List, on
 * every invocation.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.meltetra.app.util.SearchViewMode

internal object ViewModeState : () -> MutableState<SearchViewMode> {
    override fun invoke(): MutableState<SearchViewMode> = mutableStateOf(SearchViewMode.List)
}
