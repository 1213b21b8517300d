package com.meltetra.app.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape

import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest

import com.meltetra.app.ui.components.MeltetraColors

// ------------------------ ULTRA PRO ASYNC IMAGE -----------------------------
// This version uses selective corner radius and a gray background
@Composable
fun UltraProAsyncImage(
    url: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    cornerRadiusDp: Int = 12,
    cornerRadiusDpBottom: Int = 0,   // Bottom corners (default = no rounding)
    showBackground: Boolean = true   // Gray background behind the image
) {
    val context = LocalContext.current
    // Remembered per url, so the WebP rewrite runs only when the URL changes. Both caches are
    // keyed by this rewritten URL, not the original. A null url leaves the gray background.
    val finalUrl = remember(url) { url?.thumbWebp() }

    // Top and bottom corners have separate radii. The defaults give a 12dp-rounded top and a
    // square bottom.
    Box(
        modifier = modifier
            .clip(
                RoundedCornerShape(
                    topStart      = cornerRadiusDp.dp,
                    topEnd        = cornerRadiusDp.dp,
                    bottomStart   = cornerRadiusDpBottom.dp,
                    bottomEnd     = cornerRadiusDpBottom.dp
                )
            )
    ) {
        // The placeholder key is the request URL itself, so an image already in the memory cache
        // shows at once while the request runs. The gray background sits behind the image until it
        // covers it.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(finalUrl)
                .placeholderMemoryCacheKey(finalUrl)
                .crossfade(300)
                .allowHardware(true)
                .diskCachePolicy(CachePolicy.ENABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .matchParentSize()
                .background(if (showBackground) MeltetraColors.SoftGray else Color.Transparent),
            contentScale = contentScale
        )
    }
}

// Extension function converting a URL into its WebP thumbnail URL via ImageUrlUtils
fun String.thumbWebp(): String = ImageUrlUtils.toThumbWebp(this)
