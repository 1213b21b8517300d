/*
 * Keys a sheet row by item.id alone; lazy list keys must be unique.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.data.PlaceDto

internal object ListViewSheetKey : (Int, PlaceDto) -> Any {
    override fun invoke(
        index: Int,
        item: PlaceDto,
    ): Any = item.id
}
