/*
 * This key function ignores its item and always returns null.
 */
package com.meltetra.app.ui.screens

internal object PlaceDetailReviewNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
