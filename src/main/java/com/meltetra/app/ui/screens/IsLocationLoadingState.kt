/*
 * Creates a separate observable Compose boolean state, starting false, on every invocation.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object IsLocationLoadingState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
