/*
 * Text-change callback that stores each new map search string in the shared query state.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class MapQueryChangeHandler(
    private val query: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        query.value = text
    }
}
