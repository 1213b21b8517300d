package com.meltetra.app.ui.screens

// Default content type for list items: none
private object NullItemKey : (Any?) -> Any? {
    /**
     * Ignores the item, so every row shares one null content type.
     */
    override fun invoke(item: Any?): Any? = null
}

/** Default content type for list items: none. */
internal val nullItemKey: ((Any?) -> Nothing?) = { null }
