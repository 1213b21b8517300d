/*
 * Shows GalleryDialogState.items in a full-screen Dialog with a HorizontalPager. The pager state
 * lives inside the dialog content, so it is created when the dialog opens and starts at the
 * clamped initialIndex. Images are drawn in the pager, videos as a play icon that hands the URL to
 * an external app. An overlay row shows the page counter, read from pagerState.currentPage, and a
 * close button that calls the same onDismiss the dialog uses for its dismiss request.
 */
package com.meltetra.app.ui.components

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.meltetra.app.R
import com.meltetra.app.util.GalleryDialogState
import com.meltetra.app.util.UltraProAsyncImage

/**
 * Full-screen gallery that swipes through the items from state.initialIndex; a video opens in the
 * device's player.
 */
@Composable
fun GalleryDialog(state: GalleryDialogState, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // usePlatformDefaultWidth = false drops the platform's dialog width limit, so fillMaxSize
    // below can cover the whole screen width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        val pagerState = rememberPagerState(
            initialPage = state.initialIndex.coerceIn(0, (state.items.size - 1).coerceAtLeast(0))
        ) { state.items.size }
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                val media = state.items[page]
                if (media.isVideo) {
                    Box(
                        Modifier.fillMaxSize().clickable {
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(media.url), "video/*")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Filled.PlayCircle, null, tint = Color.White, modifier = Modifier.size(72.dp))
                    }
                } else {
                    // Fit keeps the whole image visible, letterboxed on the black background, with
                    // no rounded corners.
                    UltraProAsyncImage(
                        url = media.url,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                        cornerRadiusDp = 0,
                        showBackground = false
                    )
                }
            }
            // Declared after the pager inside the Box, so it draws on top of the pages.
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "${stringResource(R.string.gallery_dialog_title)} ${pagerState.currentPage + 1}/${state.items.size}",
                    color = Color.White,
                    modifier = Modifier.weight(1f).padding(start = 8.dp)
                )
                IconButton(onClick = onDismiss) {
                    Icon(Icons.Filled.Close, stringResource(R.string.gallery_dialog_close_desc), tint = Color.White)
                }
            }
        }
    }
}
