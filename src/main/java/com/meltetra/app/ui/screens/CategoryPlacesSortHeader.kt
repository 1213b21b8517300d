/*
 * Draws the header above a category's places: the result count on the left and a sort button on
 * the right that opens a DropdownMenu. Every piece of screen state comes in as MutableState and is
 * handed straight to SortOptionsMenuContent. This composable itself only reads totalCount and
 * selectedSort and toggles sortExpanded. Tapping the button sets sortExpanded to true, and the
 * menu's dismiss request sets it back to false.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraTypography
import com.meltetra.app.util.PlaceSortOption
import kotlinx.coroutines.CoroutineScope

/**
 * The count of the category's places and the sort button; its menu (SortOptionsMenuContent)
 * writes the screen's states, so a choice reloads the list.
 */
@Composable
internal fun CategoryPlacesSortHeader(
    totalCount: MutableState<Int>,
    sortExpanded: MutableState<Boolean>,
    selectedSort: MutableState<PlaceSortOption>,
    sortOptions: List<PlaceSortOption>,
    pendingDistanceSort: MutableState<Boolean>,
    isSortChanging: MutableState<Boolean>,
    pageState: MutableState<Int>,
    placesState: MutableState<List<PlaceDto>>,
    lastLocation: MutableState<Pair<Double, Double>?>,
    viewModel: AppStateViewModel,
    stateKey: String,
    scope: CoroutineScope,
    listState: LazyListState,
) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // totalCount is read from state, so the count text updates as soon as the screen writes a
        // new total.
        Text(
            stringResource(R.string.category_places_result_count, totalCount.value),
            modifier = Modifier.weight(1f),
            style = MeltetraTypography.titleSmall,
            fontWeight = FontWeight.SemiBold,
            color = MeltetraColors.TextPrimary
        )
        // The Box wraps both the button and the menu, so the DropdownMenu is anchored to the sort
        // button.
        Box {
            TextButton(onClick = { sortExpanded.value = true }) {
                Icon(Icons.AutoMirrored.Filled.Sort, contentDescription = null, tint = MeltetraColors.PrimaryColor)
                Spacer(Modifier.width(6.dp))
                // The button shows the selected option's label, so it changes once a new option is
                // written into selectedSort.
                Text(selectedSort.value.label, color = MeltetraColors.PrimaryColor)
            }
            // Here only a dismiss request, such as an outside tap or back press, closes the menu.
            // SortOptionsMenuContent also receives sortExpanded.
            DropdownMenu(expanded = sortExpanded.value, onDismissRequest = { sortExpanded.value = false }) {
                SortOptionsMenuContent(
                    sortOptions = sortOptions,
                    selectedSort = selectedSort,
                    sortExpanded = sortExpanded,
                    pendingDistanceSort = pendingDistanceSort,
                    isSortChanging = isSortChanging,
                    pageState = pageState,
                    placesState = placesState,
                    lastLocation = lastLocation,
                    viewModel = viewModel,
                    stateKey = stateKey,
                    scope = scope,
                    listState = listState,
                )
            }
        }
    }
}
