/*
 * Each invocation builds a new Compose boolean state whose initial value is false.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object MapExpandedState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
