/*
 * Returns a freshly made Compose boolean state, initially false, each time it is invoked.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ShowCategorySheetState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
