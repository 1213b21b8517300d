package com.meltetra.app.ui.screens

private class ItemContentTypeAt(
    private val contentType: Function1<Any, Any?>,
    private val items: List<Any>
) : Function1<Int, Any?> {
  /**
   * Maps an index to the caller's content type for that item; the index must be in bounds.
   */
  override fun invoke(index: Int): Any? = contentType(items[index])
}
