/*
 * Draws the favourites header from state holders that the caller owns. It writes into the sort,
 * expanded, page and location states but loads nothing itself. The caller's page loading is
 * expected to react when favoriteSort and favoritePlacesPage change. Picking an option writes the
 * sort, closes the menu and resets the page in the same handler. For the NEAR sort it can also
 * call fetchFavoriteLocation.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.PlaceSortOption

/**
 * The favourites header: the count on the left, the sort dropdown on the right. A choice goes back
 * to page 1; the NEAR sort fetches a location when none is cached yet.
 */
@Composable
internal fun FavoritesSurfaceContent(
    totalFavorites: Int,
    favoriteSortExpanded: MutableState<Boolean>,
    favoriteSort: MutableState<PlaceSortOption>,
    favoriteSortOptions: List<PlaceSortOption>,
    favoritePlacesPage: MutableState<Int>,
    fetchFavoriteLocation: () -> Any,
    favoriteLocation: MutableState<Pair<Double, Double>?>,
) {
    Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(R.string.profile_favorites_result_count, totalFavorites),
            style = MaterialTheme.typography.labelLarge.copy(color = MeltetraColors.PremiumBlack, fontWeight = FontWeight.ExtraBold),
        )
        // The weighted spacer takes up the remaining width, so the count stays left and the sort
        // button sits at the right edge.
        Spacer(Modifier.weight(1f))
        // The Box gives the DropdownMenu the button as its anchor, so the menu opens at the
        // button.
        Box {
            OutlinedButton(
                onClick = FavoriteSortExpandAction(favoriteSortExpanded),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.White, contentColor = MeltetraColors.PremiumBlack),
            ) {
                // No content description: the icon is decorative and the label next to it names
                // the sort.
                Icon(Icons.Filled.Sort, contentDescription = null)
                Spacer(Modifier.width(6.dp))
                // Shows the label of the current sort, so the button always names the order in
                // use.
                Text(favoriteSort.value.label)
            }
            // Tapping outside the menu only clears the expanded flag. The sort and the page stay
            // unchanged.
            DropdownMenu(
                expanded = favoriteSortExpanded.value,
                onDismissRequest = { favoriteSortExpanded.value = false },
                modifier = Modifier.background(Color.White),
            ) {
                // The selected option is found by comparing keys, not objects. The label and the
                // check icon use the same test, so the option whose key matches the current sort
                // is shown as selected.
                favoriteSortOptions.forEach { option ->
                    DropdownMenuItem(
                        text = { SortOptionLabel(option, option.key == favoriteSort.value.key) },
                        trailingIcon = { SortOptionCheckIcon(option.key == favoriteSort.value.key) },
                        onClick = {
                            favoriteSort.value = option
                            favoriteSortExpanded.value = false
                            favoritePlacesPage.value = 1
                            if (option.key == PlaceSortOption.NEAR.key && favoriteLocation.value == null) {
                                // Called only for NEAR when no location is stored yet. After one
                                // is stored, later NEAR picks reuse it without a new fetch. The
                                // returned value is ignored.
                                fetchFavoriteLocation()
                            }
                        },
                    )
                }
            }
        }
    }
}
