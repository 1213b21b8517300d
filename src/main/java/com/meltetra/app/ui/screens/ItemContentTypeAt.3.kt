package com.meltetra.app.ui.screens

/**
 * The list is read at call time, and an out-of-range index throws.
 */
private typealias ItemContentTypeFn = (Any?) -> Any?

/** Maps a list index to the content type of the item at that index. */
internal fun itemContentTypeAt(contentType: ItemContentTypeFn, items: List<Any?>): (Int) -> Any? =
    { index -> contentType(items[index]) }
