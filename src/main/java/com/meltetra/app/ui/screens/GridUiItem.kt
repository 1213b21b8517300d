/*
 * Models grid cells as either a wrapped PlaceDto or a singleton Ad slot.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.data.PlaceDto

sealed class GridUiItem {
    data class Place(val place: PlaceDto) : GridUiItem()
    data object Ad : GridUiItem()
}
