/*
 * A fixed placeholder with no inputs or state. It shows a square beside two bars, then one wide
 * block below, all in MediumGray.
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

/** Grey blocks in the shape of a RecentReviewCard, shown while the first page loads. */
@Composable
internal fun SkeletonReviewCard() {
    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Row {
            // A 48 dp square with 12 dp corners sits where the card's image goes.
            Spacer(Modifier.size(48.dp).background(MeltetraColors.MediumGray, RoundedCornerShape(12.dp)))
            Column(Modifier.padding(start = 10.dp)) {
                // Fractions of the width left beside the square, 0.6 and then 0.4, give a longer
                // top bar and a shorter second one.
                Spacer(Modifier.fillMaxWidth(0.6f).height(14.dp).background(MeltetraColors.MediumGray, RoundedCornerShape(4.dp)))
                Spacer(Modifier.height(8.dp))
                Spacer(Modifier.fillMaxWidth(0.4f).height(12.dp).background(MeltetraColors.MediumGray, RoundedCornerShape(4.dp)))
            }
        }
        // The 10 dp gap separates the header row from the body block.
        Spacer(Modifier.height(10.dp))
        // A full-width block 36 dp high stands in for the review text.
        Spacer(Modifier.fillMaxWidth().height(36.dp).background(MeltetraColors.MediumGray, RoundedCornerShape(4.dp)))
    }
}
