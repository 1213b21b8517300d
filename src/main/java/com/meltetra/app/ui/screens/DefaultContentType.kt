/*
 * Supplies a content-type function that returns null for any item.
 */
package com.meltetra.app.ui.screens

private object DefaultContentType : Function1<Any?, Nothing?> {
  override fun invoke(item: Any?): Nothing? = null
}
