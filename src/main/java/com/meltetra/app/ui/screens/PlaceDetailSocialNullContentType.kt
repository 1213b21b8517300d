/*
 * This content-type function gives every item the same null content type, whatever the item is.
 */
package com.meltetra.app.ui.screens

internal object PlaceDetailSocialNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
