/*
 * Renders the items of the sort dropdown in two forms: a ColumnScope extension function, and a
 * class whose composable invoke adds a bold weight for the selected item. Each form walks the sort
 * options and compares each option's key with the current selection's key. The selected item's
 * text and background are then tinted in the primary color. Clicks write into shared MutableState
 * holders passed in by the caller. The extension builds a SortOptionSelected for each item, while
 * the class gets its handler from onSortOptionClick, passing a list type where the extension
 * passes a state key.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraTypography
import com.meltetra.app.util.PlaceListType
import com.meltetra.app.util.PlaceSortOption
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope

/** Sort Options Menu Content */
@Composable
internal fun ColumnScope.SortOptionsMenuContent(
    sortOptions: List<PlaceSortOption>,
    selectedSort: MutableState<PlaceSortOption>,
    sortExpanded: MutableState<Boolean>,
    pendingDistanceSort: MutableState<Boolean>,
    isSortChanging: MutableState<Boolean>,
    pageState: MutableState<Int>,
    placesState: MutableState<List<PlaceDto>>,
    lastLocation: MutableState<Pair<Double, Double>?>,
    viewModel: AppStateViewModel,
    stateKey: String,
    scope: kotlinx.coroutines.CoroutineScope,
    listState: androidx.compose.foundation.lazy.LazyListState,
) {
    // Selection is matched by key rather than by the option object, so an option with the same key
    // from a rebuilt list still shows as selected.
    sortOptions.forEach { option ->
        val isSelected = selectedSort.value.key == option.key
        // A new SortOptionSelected is built for each item on every recomposition, bound to that
        // item's option and to the shared state holders.
        DropdownMenuItem(
            text = {
                Text(
                    option.label,
                    style = MeltetraTypography.bodyLarge,
                    color =
                        if (isSelected) {
                            MeltetraColors.PrimaryColor
                        } else {
                            MeltetraColors.TextPrimary
                        },
                )
            },
            onClick =
                SortOptionSelected(
                    selectedSort,
                    option,
                    sortExpanded,
                    pendingDistanceSort,
                    isSortChanging,
                    pageState,
                    placesState,
                    lastLocation,
                    viewModel,
                    stateKey,
                    scope,
                    listState,
                ),
            trailingIcon = { SortOptionCheckIcon(isSelected) },
            modifier = Modifier.background(if (isSelected) MeltetraColors.PrimaryColor.copy(alpha = 0.05f) else Color.Transparent),
        )
    }
}

// Content of the sort dropdown menu: one item per sort option, the selected one highlighted.
internal class PlaceListSortOptionsMenuContent(
    private val sortOptions: List<PlaceSortOption>,
    private val selectedSort: MutableState<PlaceSortOption>,
    private val sortExpanded: MutableState<Boolean>,
    private val pendingDistanceSort: MutableState<Boolean>,
    private val isSortChanging: MutableState<Boolean>,
    private val pageState: MutableState<Int>,
    private val placesState: MutableState<List<PlaceDto>>,
    private val lastLocation: MutableState<Pair<Double, Double>?>,
    private val viewModel: AppStateViewModel,
    private val listType: PlaceListType,
    private val scope: CoroutineScope,
    private val listState: LazyListState
) {
    /**
     * Reads selectedSort.value while composing, so changing the selection recomposes the items
     * with the new colors and weight.
     */
    @Composable
    operator fun invoke(menuScope: ColumnScope) {
        sortOptions.forEach { option ->
                    val isSelected = selectedSort.value.key == option.key

                    val textColor = if (isSelected) MeltetraColors.PrimaryColor else MeltetraColors.TextPrimary
                    // Unlike the extension function above, this form also sets a SemiBold weight
                    // on the selected option's text.
                    val fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal

                    // The background is the primary color at 5% alpha only behind the selected
                    // row, which gives it a faint wash; every other row stays transparent.
                    DropdownMenuItem(
                        text = {
                            Text(
                                option.label,
                                style = MeltetraTypography.bodyLarge,
                                color = textColor,
                                fontWeight = fontWeight
                            )
                        },
                        onClick = onSortOptionClick(selectedSort, option, sortExpanded, pendingDistanceSort, isSortChanging, pageState, placesState, lastLocation, viewModel, listType, scope, listState),
                        modifier = Modifier.background(
                            if (isSelected) MeltetraColors.PrimaryColor.copy(alpha = 0.05f) else Color.Transparent
                        ),
                        trailingIcon = sortItemTrailingIcon(isSelected)
                    )
        }

    }
}
