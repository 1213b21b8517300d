/*
 * A no-argument action that flips the shared expanded flag each time it is invoked.
 */
package com.meltetra.app.ui.card

import androidx.compose.runtime.MutableState

class ToggleExpandedAction(
    private val expanded: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        expanded.value = !expanded.value
    }
}
