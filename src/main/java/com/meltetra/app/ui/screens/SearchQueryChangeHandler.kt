/*
 * Text-change callback that writes each new search field string into the shared query state.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class SearchQueryChangeHandler(
    private val query: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        query.value = text
    }
}
