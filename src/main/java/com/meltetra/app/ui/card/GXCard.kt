/*
 * Wraps a Material 3 Card in the app's shared shadow modifier and card shape. The container colour
 * is chosen by the caller and defaults to white, and the given content is drawn inside.
 */
package com.meltetra.app.ui.card

import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.meltetra.app.util.gxCardShadow
import com.meltetra.app.util.gxCardShape

/**
 * MelteTra GXCard — Branded flat card.
 * No elevation, branded shadow and shape.
 */
@Composable
fun GXCard(
    modifier: Modifier = Modifier,
    container: Color = Color.White,
    content: @Composable () -> Unit
) {
    // Default elevation is pinned to 0 dp, so the Card adds no Material shadow of its own. The
    // visible shadow comes only from gxCardShadow, which is chained after whatever the caller's
    // modifier already holds.
    Card(
        modifier = modifier
            .gxCardShadow(),
        shape = gxCardShape,
        colors = CardDefaults.cardColors(containerColor = container),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        )
    ) { content() }
}
