/*
 * Returns null as every row's content type, after items[index] checks the index range.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.data.PlaceDto

internal class ListViewContentItemType(
    private val items: List<PlaceDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
