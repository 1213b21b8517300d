package com.meltetra.app.ui.screens

/**
 * The list is read at call time, and an out-of-range index throws.
 */
private typealias ItemContentTypeFn = (Any?) -> Any?

internal class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
  /**
   * Maps an index to the caller's content type for that item; the index must be in bounds.
   */
  override fun invoke(index: Int): Any? = contentType(items[index])
}

/** Maps a list index to the content type of the item at that index. */
internal fun itemContentTypeAt(contentType: ItemContentTypeFn, items: List<Any?>): (Int) -> Any? =
    { index -> contentType(items[index]) }
