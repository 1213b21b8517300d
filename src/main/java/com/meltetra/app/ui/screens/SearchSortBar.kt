/*
 * Draws the header row above the search results, with a result count on the left and a sort button
 * on the right that opens a dropdown of sortOptions. The composable keeps no state of its own.
 * Menu visibility, the chosen sort and every search parameter live in MutableState holders passed
 * in by the caller, so each write here is seen by the enclosing screen. Choosing an option updates
 * selectedSort and closes the menu. It then launches a scroll of listState to the top in scope and
 * passes all the search holders, plus the option's key, to handleSearch.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Sort
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.meltetra.app.R
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.data.CityDto
import com.meltetra.app.data.CountryDto
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.MapSearchParams
import com.meltetra.app.util.PlaceSortOption

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Header row of the search results: result count on the left, sort dropdown on the right. */
@Composable
internal fun SearchSortBar(
    searchTotal: Int,
    searchResults: List<PlaceDto>,
    sortExpanded: MutableState<Boolean>,
    selectedSort: MutableState<PlaceSortOption>,
    sortOptions: List<PlaceSortOption>,
    scope: CoroutineScope,
    listState: LazyListState,
    fetchLocationAndSearch: () -> Any?,
    lastLocation: MutableState<Pair<Double, Double>?>,
    lastRadius: MutableState<Double?>,
    hasSearched: MutableState<Boolean>,
    mapPage: MutableIntState,
    mapParams: MutableState<MapSearchParams?>,
    queryState: MutableState<String>,
    selectedCategory: MutableState<CategoryDto?>,
    selectedCity: MutableState<CityDto?>,
    viewModel: AppStateViewModel,
    selectedCountry: State<CountryDto?>,
) {
    // The Row centres the count text and the sort button on a shared vertical axis, inside 14dp of
    // padding.
    Row(
        modifier = Modifier.padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The reported total may lag behind the loaded page, so show whichever is larger.
        val resultCount =
            maxOf(searchTotal, searchResults.size)
        // The count fills a formatted string resource. With searchTotal 12 and 20 loaded results
        // it receives 20, and with both at 0 it receives 0.
        Text(
            stringResource(R.string.search_result_count, resultCount),
            style =
                MaterialTheme.typography.labelLarge.copy(
                    color = MeltetraColors.PremiumBlack,
                    fontWeight = FontWeight.ExtraBold,
                ),
        )
        // This weighted spacer takes all leftover width, which pushes the sort Box to the right
        // edge however long the count text is.
        Spacer(Modifier.weight(1f))
        // The Box holds both the button and the DropdownMenu, so the menu is laid out relative to
        // the button. Moving the menu out of this Box would change where it appears.
        Box(contentAlignment = Alignment.TopStart) {
            // A tap only sets sortExpanded to true. The menu closes through onDismissRequest or an
            // item click, and both of those write false.
            OutlinedButton(
                onClick = { sortExpanded.value = true },
                shape = RoundedCornerShape(14.dp),
                border =
                    androidx.compose.foundation.BorderStroke(
                        1.dp,
                        MeltetraColors.MediumGray,
                    ),
                colors =
                    ButtonDefaults.outlinedButtonColors(
                        containerColor = Color.White,
                        contentColor = MeltetraColors.PremiumBlack,
                    ),
            ) {
                // The icon has no content description, so accessibility relies on the label text
                // beside it.
                Icon(Icons.Filled.Sort, contentDescription = null)
                Spacer(Modifier.width(6.dp))
                // The label reads selectedSort.value, so the recomposition after an item click
                // shows the newly chosen option's label.
                Text(selectedSort.value.label)
            }
            // The menu's visibility follows sortExpanded. A dismissal, such as a tap outside the
            // menu, resets it to false without changing the sort or starting a search.
            DropdownMenu(
                expanded = sortExpanded.value,
                onDismissRequest = { sortExpanded.value = false },
                modifier = Modifier.background(Color.White),
            ) {
                // selectedSort is set before handleSearch runs, so a search that reads it sees
                // the new option. The scroll is suspending, so it is launched in scope and is not
                // awaited before the search starts.
                sortOptions.forEach { option ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                option.label,
                                style =
                                    MaterialTheme.typography.labelLarge.copy(
                                        color = MeltetraColors.PremiumBlack,
                                    ),
                            )
                        },
                        onClick = {
                            selectedSort.value = option
                            sortExpanded.value = false
                            scope.launch { listState.scrollToItem(0) }
                            handleSearch(fetchLocationAndSearch, lastLocation, lastRadius, selectedSort, hasSearched, mapPage,
                                mapParams, queryState, selectedCategory, selectedCity, viewModel, selectedCountry, option.key)
                        },
                        modifier = Modifier.background(Color.White),
                    )
                }
            }
        }
    }
}
