/*
 * Fills a horizontal lazy list with one card per photo URL of a review, each image cropped to fill
 * its card. The class is itself a function over LazyListScope, so it can be passed directly as a
 * lazy row's content. Tapping a card passes both the full URL list and the tapped URL to the
 * gallery callback, so the receiver knows the whole set and which photo was chosen.
 */
package com.meltetra.app.ui.card

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.meltetra.app.util.CombinedReview
import com.meltetra.app.util.UltraProAsyncImage

class PhotoRow(
    private val review: CombinedReview,
    private val onOpenGallery: (List<String>, String) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(lazyRow: LazyListScope) {
        val photoUrls = review.photoUrls
        // Items are addressed by index, so with an empty list no item lambda runs.
        lazyRow.items(photoUrls.size) { index ->
            val url = photoUrls[index]
            // The first photo is shown larger than the rest
            val isFirst = index == 0
            // The first card is 180 by 120 dp and the others are 120 by 80 dp, so every card keeps
            // the same 3:2 shape.
            Card(
                modifier = Modifier
                    .width(if (isFirst) 180.dp else 120.dp)
                    .height(if (isFirst) 120.dp else 80.dp)
                    .clickable { onOpenGallery(photoUrls, url) },
                shape = MaterialTheme.shapes.medium
            ) {
                UltraProAsyncImage(
                    url = url,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
