package com.meltetra.app.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

// Gradient indicator shown inside AnimatedVisibility
internal val indicatorA: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(
        Modifier
            .padding(top = 6.dp)
            .size(16.dp, 3.dp)
            .background(
                Brush.horizontalGradient(listOf(MeltetraColors.primaryColor, MeltetraColors.secondaryColor)),
                CircleShape
            )
    )
}
