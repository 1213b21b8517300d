/*
 * Singleton function object that ignores its argument and always returns null.
 */
package com.meltetra.app.ui.screens

object PlaceDetailNullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
