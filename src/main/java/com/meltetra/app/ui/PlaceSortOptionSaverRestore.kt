/*
 * Rebuilds a PlaceSortOption from key at index 0 and label at index 1, so it needs two entries.
 */
package com.meltetra.app.ui

import com.meltetra.app.util.PlaceSortOption

private object PlaceSortOptionSaverRestore : Function1<List<String>, PlaceSortOption> {
    override fun invoke(list: List<String>): PlaceSortOption = PlaceSortOption(list[0], list[1])
}
