package com.meltetra.app.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.meltetra.app.ui.components.MeltetraColors

/**
 * A screen's Column inside the Scaffold padding. Positional order: padding, applyTopScrim (a
 * fade at the top edge for content that scrolls under it). top, bottom and horizontalPadding pad
 * the Column's content; spacedBy is the spacing between children.
 * scrollable makes the Column scroll; leave it off when the content holds its own scrolling list.
 */
@Composable
fun MeltetraColumnLayout(
    padding: PaddingValues = PaddingValues(0.dp),
    applyTopScrim: Boolean = false,
    scrollable: Boolean = false,
    top: Dp = 0.dp,
    bottom: Dp = 0.dp,
    horizontalPadding: Dp = 15.dp,
    spacedBy: Dp = 0.dp,
    content: @Composable ColumnScope.() -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier)
                .padding(start = horizontalPadding, top = top, end = horizontalPadding, bottom = bottom),
            verticalArrangement = Arrangement.spacedBy(spacedBy),
            content = content
        )
        if (applyTopScrim) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = top)
                    .fillMaxWidth()
                    .height(12.dp)
                    .background(Brush.verticalGradient(listOf(MeltetraColors.LightGray2, Color.Transparent)))
            )
        }
    }
}
