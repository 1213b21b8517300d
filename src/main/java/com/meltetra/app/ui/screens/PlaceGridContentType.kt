package com.meltetra.app.ui.screens

private object PlaceGridContentType : (Any?) -> Any? {
    /**
     * Every item gets null, so all items share one content type.
     */
    override fun invoke(item: Any?): Any? = null // no content type for grid items
}
