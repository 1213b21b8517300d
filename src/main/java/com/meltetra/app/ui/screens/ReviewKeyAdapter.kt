/*
 * Turns an index into a key by applying key to the item at that index.
 */
package com.meltetra.app.ui.screens

class ReviewKeyAdapter(private val key: (Any) -> Any, private val items: List<Any>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
