package com.meltetra.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraTypography
import com.meltetra.app.util.PlaceSortOption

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
    // Builds one menu item per option, in list order. An empty list gives an empty menu.
    sortOptions.forEach { option ->
        val isSelected = selectedSort.value.key == option.key
        // Selection is matched by key, not by object equality, so an option rebuilt with the same
        // key still shows as selected. Each item gets its own handler bound to its option, passing
        // the shared state holders through unchanged.
        DropdownMenuItem(
            text = {
                Text(
                    option.label,
                    style = MeltetraTypography.bodyLarge,
                    color =
                        if (isSelected) {
                            // A selected item is marked three ways: primary-coloured text, a check
                            // icon, and a primary tint at 5% alpha behind it.
                            MeltetraColors.primaryColor
                        } else {
                            MeltetraColors.textDark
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
            modifier = Modifier.background(if (isSelected) MeltetraColors.primaryColor.copy(alpha = 0.05f) else Color.Transparent),
        )
    }
}
