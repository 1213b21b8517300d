/*
 * When invoked, stores desc into the shared nullable state, replacing any previous value.
 */
package com.meltetra.app.ui.card

import androidx.compose.runtime.MutableState

internal class ServiceSectionDescAction(
    private val desc: String,
    private val state: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        state.value = desc
    }
}
