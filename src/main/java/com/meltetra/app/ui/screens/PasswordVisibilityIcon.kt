/*
 * Composable lambda that draws the password visibility icon from passwordVisible; reading its
 * value here makes the icon recompose whenever that state changes.
 */
package com.meltetra.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Ícone que mostra se a senha está visível ou oculta.
 */
internal class PasswordVisibilityIcon(
    private val passwordVisible: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // An open eye shows when the password is visible and a crossed-out eye when it is hidden;
        // the null contentDescription marks the icon as decorative.
        Icon(
            imageVector = if (passwordVisible.value) Icons.Outlined.Visibility else Icons.Outlined.VisibilityOff,
            contentDescription = null,
        )
    }
}
