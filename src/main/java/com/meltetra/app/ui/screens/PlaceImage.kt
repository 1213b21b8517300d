/*
 * Draws a place's image from its URL across the full width of the enclosing column, at a fixed
 * height of 180 dp.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.meltetra.app.util.UltraProAsyncImage

private class PlaceImage(
    private val imageUrl: String,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Crop scales the image to fill the box while keeping its aspect ratio and trims whatever
        // overflows.
        UltraProAsyncImage(
            url = imageUrl,
            modifier = Modifier
                .fillMaxWidth()
                .height(180.dp),
            contentScale = ContentScale.Crop,
        )
    }
}
