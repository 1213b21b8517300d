package com.meltetra.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Only ever sets true; this action never hides the filters.
 */
@Composable
private fun ShowFiltersAction(showFilters: MutableState<Boolean>) = { showFilters.value = true }
