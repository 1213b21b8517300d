package com.meltetra.app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * Shows MeltetraToastController's toast and hides it after 2.5 s. Placed once, above the screens;
 * the caller positions it (e.g. bottom center of a Box).
 */
@Composable
fun MeltetraToastHost(modifier: Modifier = Modifier) {
    val toast = MeltetraToastController.state ?: return
    LaunchedEffect(toast) {
        delay(2500L)
        // A newer toast keeps its own timer
        if (MeltetraToastController.state === toast) MeltetraToastController.dismiss()
    }
    Surface(
        modifier = modifier.padding(16.dp),
        shape = RoundedCornerShape(14.dp),
        color = when (toast.type) {
            ToastType.SUCCESS -> MeltetraColors.Success
            ToastType.ERROR -> MeltetraColors.Error
            ToastType.INFO -> MeltetraColors.Info
            ToastType.WARNING -> MeltetraColors.Warning
        },
        contentColor = Color.White,
        shadowElevation = 6.dp
    ) {
        Text(
            toast.message,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            fontWeight = FontWeight.SemiBold
        )
    }
}
