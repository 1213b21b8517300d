/*
 * Returns a callback that opens the filters by setting showFilters to true; repeated calls leave
 * it true.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ShowFiltersAction(showFilters: MutableState<Boolean>) = { showFilters.value = true }
