/*
 * Saves a PlaceSortOption as [key, label], the order in which the restore side reads by index.
 */
package com.meltetra.app.ui

import androidx.compose.runtime.saveable.SaverScope
import com.meltetra.app.util.PlaceSortOption

private object PlaceSortOptionSaverSave : Function2<SaverScope, PlaceSortOption, List<String>> {
    override fun invoke(scope: SaverScope, option: PlaceSortOption): List<String> = listOf(option.key, option.label)
}
