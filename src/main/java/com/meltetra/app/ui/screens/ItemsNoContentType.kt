package com.meltetra.app.ui.screens

// Default content type for list items: none.
internal object ItemsNoContentType : Function1<Any?, Nothing?> {
    /**
     * Null puts every item under one shared content type.
     */
    override fun invoke(unused: Any?): Nothing? = null
}
