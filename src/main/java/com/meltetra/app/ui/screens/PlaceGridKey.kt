/*
 * Maps a grid index to the key of the item at that index.
 */
package com.meltetra.app.ui.screens

private class PlaceGridKey(
    private val key: (GridUiItem) -> Any,
    private val items: List<GridUiItem>
) : Function1<Int, Any> {
    override fun invoke(index: Int) = key(items[index])
}
