package com.meltetra.app.ui.screens

/**
 * The list is read at call time, and an out-of-range index throws.
 */
private typealias ItemKeyFn = (Any?) -> Any?

private class ItemKeyAt<T>(
    private val key: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
  /**
   * Maps an index to the caller's key for that item; the index must be in bounds.
   */
  override fun invoke(index: Int): Any? = key(items[index])
}

/** Maps a list index to the key of the item at that index. */
internal fun itemKeyAt(key: ItemKeyFn, items: List<Any?>): (Int) -> Any? = { index -> key(items[index]) }
