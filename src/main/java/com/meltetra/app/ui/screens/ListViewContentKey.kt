/*
 * Keys a row by place.id alone; lazy list keys must be unique.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.data.PlaceDto

internal object ListViewContentKey : (Int, PlaceDto) -> Any {
    override fun invoke(
        index: Int,
        place: PlaceDto,
    ): Any = place.id
}
