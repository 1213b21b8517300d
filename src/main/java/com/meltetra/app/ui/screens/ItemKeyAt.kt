package com.meltetra.app.ui.screens

private class ItemKeyAt(
    private val key: Function1<Any, Any>,
    private val items: List<Any>
) : Function1<Int, Any> {
  /**
   * Maps an index to the caller's key for that item; the index must be in bounds.
   */
  override fun invoke(index: Int): Any = key(items[index])
}
