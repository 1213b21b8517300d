/*
 * Wraps a place's business image as a composable that takes a ColumnScope, so it can be passed
 * wherever column content is expected.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.meltetra.app.data.PlaceDetailDto
import com.meltetra.app.util.UltraProAsyncImage

internal class BusinessImageContent(
    private val place: PlaceDetailDto
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Crop scales the image to cover the whole filled area and cuts off whatever overflows,
        // instead of leaving empty bands.
        UltraProAsyncImage(
            url = place.business_image,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}
