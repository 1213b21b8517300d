/*
 * Draws a like indicator inside a row. It shows a filled heart tinted with the primary color when
 * the user has liked the review, or an outlined heart in the muted variant color otherwise, then a
 * 4 dp gap and the like count as text.
 */
package com.meltetra.app.ui.card

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.meltetra.app.util.CombinedReview

class LikeCountLabel(private val review: CombinedReview) {
    @Composable
    operator fun invoke(scope: RowScope) {
        val likeIcon = if (review.likedByUser) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder
        val likeTint = if (review.likedByUser) MaterialTheme.colorScheme.primary
        else MaterialTheme.colorScheme.onSurfaceVariant
        // With a null content description the icon is treated as decorative, so screen readers
        // announce only the count text beside it.
        Icon(likeIcon, contentDescription = null, tint = likeTint)
        Spacer(Modifier.width(4.dp))
        Text(review.likesCount.toString())
    }
}
