/*
 * Gives every sheet row a null content type, after items[index] has checked the index.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.data.PlaceDto

internal class ListViewSheetItemType(
    private val items: List<PlaceDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
