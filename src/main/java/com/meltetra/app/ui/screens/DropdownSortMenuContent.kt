/*
 * Builds the entries of a place sort dropdown from the caller's options and two states the caller
 * owns. Choosing an entry stores it as the selection and closes the menu by clearing the expanded
 * flag. The invoke operator is an extension on ColumnScope, so it runs inside column-shaped menu
 * content.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.PlaceSortOption

// Items of the sort dropdown: one per option, with the selected one tinted.
internal class DropdownSortMenuContent(
    private val sortOptions: List<PlaceSortOption>,
    private val selectedSort: MutableState<PlaceSortOption>,
    private val sortExpanded: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        sortOptions.forEach { option ->
            val isSelected = selectedSort.value.key == option.key
            val modifier = Modifier
                .background(
                    if (isSelected) MeltetraColors.PrimaryColor.copy(alpha = 0.05f) else Color.Transparent
                )
            // Keyed on both states and the option, so each entry keeps the same click lambda
            // across recompositions.
            val onClick = remember(selectedSort, option, sortExpanded) {
                {
                    selectedSort.value = option
                    sortExpanded.value = false
                }
            }
            val text: @Composable () -> Unit = { SortOptionLabel(option, isSelected) }
            val trailingIcon: @Composable () -> Unit = { SortOptionCheckIcon(isSelected) }

            DropdownMenuItem(
                text = text,
                onClick = onClick,
                modifier = modifier,
                trailingIcon = trailingIcon
            )
        }
    }
}
