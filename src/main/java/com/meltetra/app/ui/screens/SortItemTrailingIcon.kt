package com.meltetra.app.ui.screens

import androidx.compose.runtime.Composable

/** The trailing slot of a sort menu item: the check mark of the selected option. */
internal fun sortItemTrailingIcon(isSelected: Boolean): @Composable (() -> Unit)? = { SortOptionCheckIcon(isSelected) }
