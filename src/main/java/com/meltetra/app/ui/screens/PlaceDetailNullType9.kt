package com.meltetra.app.ui.screens

/**
 * Ignores its argument and returns null for every item.
 */
internal object PlaceDetailNullType9 : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
