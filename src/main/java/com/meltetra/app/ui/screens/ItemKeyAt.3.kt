package com.meltetra.app.ui.screens

/**
 * The list is read at call time, and an out-of-range index throws.
 */
private typealias ItemKeyFn = (Any?) -> Any?

/** Maps a list index to the key of the item at that index. */
internal fun itemKeyAt(key: ItemKeyFn, items: List<Any?>): (Int) -> Any? = { index -> key(items[index]) }
