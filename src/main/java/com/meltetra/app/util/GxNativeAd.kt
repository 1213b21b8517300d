/*
 * Draws a fixed slot for a native ad: a rounded medium-gray box at least 56 dp high, with the
 * localized sponsored label centred in dark gray. No content is fetched, so every slot looks the
 * same.
 */
package com.meltetra.app.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.ui.components.MeltetraColors

/**
 * Native ad slot: a small box labelled as sponsored. No ad network is asked for content.
 */
@Composable
fun GxNativeAd(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so its size and placement wrap the minimum height. The
    // background is set before the padding, so the gray also fills the 12 dp inset.
    Box(
        modifier = modifier
            .heightIn(min = 56.dp)
            .background(MeltetraColors.MediumGray, RoundedCornerShape(12.dp))
            .padding(12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            stringResource(R.string.ad_sponsored),
            style = MaterialTheme.typography.labelMedium,
            color = MeltetraColors.DarkGray
        )
    }
}
