package com.meltetra.app.ui.screens

/** Default content type for list items: none. */
internal val nullItemKey: ((Any?) -> Nothing?) = { null }
