/*
 * Shows image strings full screen in a Dialog, one per page of a HorizontalPager, on a black
 * background. A page counter sits at the bottom and a close button at the top end. The counter
 * reads the pager's currentPage, so it updates as the user swipes. The close button and the
 * dialog's dismiss request both call onDismiss.
 */
package com.meltetra.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.meltetra.app.R
import com.meltetra.app.util.UltraProAsyncImage

/** A review's photos full screen, swiped one by one, opened at initialPage. */
@Composable
fun ReviewGalleryDialog(images: List<String>, initialPage: Int, onDismiss: () -> Unit) {
    // The page-count lambda reads images.size, so the pager follows the list's length. initialPage
    // is used only when the state is first created.
    val pagerState = rememberPagerState(initialPage = initialPage) { images.size }
    val imageDesc = stringResource(R.string.review_gallery_image_desc)
    // usePlatformDefaultWidth = false lets the dialog fill the whole screen instead of the
    // platform's narrower default dialog width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            // Each image is drawn with ContentScale.Fit and no corner radius, so the whole photo
            // stays visible inside the black frame.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                UltraProAsyncImage(
                    images[page],
                    Modifier.fillMaxSize().semantics { contentDescription = imageDesc },
                    contentScale = ContentScale.Fit,
                    cornerRadiusDp = 0,
                    showBackground = false,
                )
            }
            // currentPage counts from zero, so +1 gives the shown number: page 0 of 5 images reads
            // 1/5.
            Text(
                "${pagerState.currentPage + 1}/${images.size}",
                color = Color.White,
                modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
            )
            IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd).padding(8.dp)) {
                Icon(Icons.Filled.Close, stringResource(R.string.gallery_dialog_close_desc), tint = Color.White)
            }
        }
    }
}
