/*
 * Shows a country flag from the app's bundled SVG assets inside a rounded white tile with a
 * shadow. The country code is lowercased into an android_asset file URL, which is remembered per
 * code. Coil loads that URL with its SVG decoder, and the image fills the tile.
 */
package com.meltetra.app.util

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest

import java.util.Locale

// ============================================================
// UltraProAsyncImageFlag
//
// Displays a country flag from local assets (assets/flags/1x1/<code>.svg):
//  - disk cache + memory cache ENABLED
//  - no crossfade
//  - SVG decoding (SvgDecoder)
//
// Flags are stored in assets as SVG files like: "sa.svg", "ae.svg", etc.
// ============================================================
@Composable
fun UltraProAsyncImageFlag(
    countryCode: String,
    modifier: Modifier = Modifier,
    cornerRadiusDp: Int = 6,
    contentScale: ContentScale = ContentScale.Fit
) {
    val context = LocalContext.current

    // Build the asset URL once per country code
    val flagUrl = remember(countryCode) {
        // Locale.ROOT keeps the lowercasing the same under any device locale, so "SA" always
        // becomes the path ending in "sa.svg".
        val codeLower = countryCode.lowercase(Locale.ROOT)
        "file:///android_asset/flags/1x1/$codeLower.svg"
    }

    // Order matters here: the shadow comes before the clip and does not clip itself, so it shows
    // outside the rounded edge. The white fill comes after the clip, so it follows the corners,
    // and the faint border is drawn over it.
    Box(
        modifier = modifier
            .shadow(elevation = 4.dp, shape = RoundedCornerShape(cornerRadiusDp.dp), clip = false)
            .clip(RoundedCornerShape(cornerRadiusDp.dp))
            .background(Color.White)
            .border(
                width = 0.5.dp,
                color = Color(0x14000000),
                shape = RoundedCornerShape(cornerRadiusDp.dp)
            )
    ) {
        // matchParentSize makes the image take the tile's size, so the caller's modifier sets how
        // big the flag is.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(flagUrl)
                .decoderFactory(SvgDecoder.Factory())
                .diskCachePolicy(CachePolicy.ENABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .crossfade(false)
                .build(),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = contentScale
        )
    }
}
