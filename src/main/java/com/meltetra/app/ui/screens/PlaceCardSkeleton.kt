/*
 * Draws a fixed loading placeholder shaped like a place card. A rounded grey square stands in for
 * the image, and two grey bars beside it stand in for the text lines. All blocks use the medium
 * grey and never change.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.meltetra.app.ui.components.MeltetraColors

/**
 * Grey blocks in the shape of a PlaceCard, shown while the first page loads.
 */
@Composable
fun PlaceCardSkeleton() {
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        // An 84 dp square with 12 dp corners takes the image position at the start of the row.
        Spacer(Modifier.size(84.dp).background(MeltetraColors.MediumGray, RoundedCornerShape(12.dp)))
        Column(Modifier.padding(start = 12.dp)) {
            // The bars fill 70% and then 50% of the column's width, so the upper bar is the longer
            // one, with an 8 dp gap between them.
            Spacer(Modifier.fillMaxWidth(0.7f).height(16.dp).background(MeltetraColors.MediumGray, RoundedCornerShape(4.dp)))
            Spacer(Modifier.height(8.dp))
            Spacer(Modifier.fillMaxWidth(0.5f).height(12.dp).background(MeltetraColors.MediumGray, RoundedCornerShape(4.dp)))
        }
    }
}
