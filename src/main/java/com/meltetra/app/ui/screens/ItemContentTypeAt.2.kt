package com.meltetra.app.ui.screens

import com.meltetra.app.data.CityDto

private class ItemContentTypeAt(
    private val contentType: (CityDto) -> Any?,
    private val items: List<CityDto>
) : (Int) -> Any? {
    /**
     * Maps a list position to its city's content type; index must lie within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
