/*
 * Callback that flips passwordVisible on each call, so calling it twice restores the original
 * value.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class PasswordVisibilityToggle(
    private val passwordVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        passwordVisible.value = !passwordVisible.value
    }
}
