package com.meltetra.app.ui.screens

import com.meltetra.app.data.CityDto

private class ItemKeyAt(
    private val key: (CityDto) -> Any?,
    private val items: List<CityDto>
) : (Int) -> Any? {
    /**
     * Maps a list position to its city's key; index must lie within items.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
