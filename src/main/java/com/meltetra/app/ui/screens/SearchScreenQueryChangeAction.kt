/*
 * Text field callback that copies each edited query string into the shared query state.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class SearchScreenQueryChangeAction(
    private val query: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        query.value = text
    }
}
