/*
 * Tap handler for a sheet row; it passes its place straight to onItemClick, with no ad step.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.data.PlaceDto

internal class ListViewSheetPlaceTap(
    private val onItemClick: (PlaceDto) -> Unit,
    private val place: PlaceDto,
) : () -> Unit {
    override fun invoke() {
        onItemClick(place)
    }
}
