/*
 * Callback that stores the given index into tabIndex as is, with no range check.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class TabIndexSetter(
    private val tabIndex: MutableState<Int>,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        tabIndex.value = i
    }
}
