package com.meltetra.app.util

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

// Shape shared by the GX cards
val gxCardShape: Shape = RoundedCornerShape(18.dp)

/**
 * Soft, faintly tinted shadow drawn in gxCardShape, for cards that keep zero Material elevation.
 */
fun Modifier.gxCardShadow(): Modifier = shadow(
    elevation = 6.dp,
    shape = gxCardShape,
    clip = false,
    ambientColor = Color(0x14000000),
    spotColor = Color(0x221C4FDF)
)
