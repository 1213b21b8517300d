package com.meltetra.app.ui.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.CombinedReview
import com.meltetra.app.util.UltraProAsyncImage

/**
 * A review of a place: author, date and stars, the text (long texts and the extra answers open with
 * "show more"), its photos, the like count (a button for a signed-in user), the reply button for
 * whoever may answer, and the owner's reply.
 */
@Composable
fun ReviewCard(
    review: CombinedReview,
    galleryHandler: (List<String>, String) -> Unit,
    canReply: Boolean,
    isLoggedIn: Boolean,
    likeHandler: (CombinedReview) -> Unit,
    replyHandler: (CombinedReview) -> Unit,
) {
    val expanded = remember(review.id) { mutableStateOf(false) }
    val text = review.text.orEmpty()
    val canExpand = text.length > 200 || review.textExtra.isNotEmpty()
    GXCard(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                UltraProAsyncImage(review.profilePhotoUrl, Modifier.size(40.dp), cornerRadiusDp = 20, cornerRadiusDpBottom = 20)
                Column(Modifier.weight(1f).padding(start = 10.dp)) {
                    Text(review.authorName ?: stringResource(R.string.review_card_default_author), fontWeight = FontWeight.SemiBold)
                    review.createdAt?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MeltetraColors.DarkGray) }
                }
                Row {
                    (1..5).forEach { star ->
                        Icon(
                            if (star <= (review.rating ?: 0)) Icons.Filled.Star else Icons.Outlined.StarOutline,
                            null,
                            Modifier.size(16.dp),
                            tint = MeltetraColors.StarGold
                        )
                    }
                }
            }
            if (text.isNotEmpty()) {
                Text(text, style = MaterialTheme.typography.bodyMedium, maxLines = if (expanded.value) Int.MAX_VALUE else 4)
            }
            if (expanded.value) {
                review.textExtra.forEach { (key, value) ->
                    Text("$key: $value", style = MaterialTheme.typography.bodySmall, color = MeltetraColors.DarkGray)
                }
            }
            if (canExpand) {
                TextButton(onClick = ToggleExpandedAction(expanded)) { ExpandLabel(expanded)(this) }
            }
            if (review.photoUrls.isNotEmpty()) {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { PhotoRow(review, galleryHandler)(this) }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (isLoggedIn) {
                    TextButton(onClick = ToggleLikeAction(likeHandler, review)) { LikeCountLabel(review)(this) }
                } else {
                    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) { LikeCountLabel(review)(this) }
                }
                if (canReply) {
                    TextButton(onClick = ReplyAction(replyHandler, review)) { Text(stringResource(R.string.review_card_reply_button)) }
                }
            }
            review.replyText?.let { reply ->
                Column(
                    Modifier.fillMaxWidth().background(MeltetraColors.LightGray2, RoundedCornerShape(12.dp)).padding(10.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    ReviewCardComposables.reviewCardReplyLabel()
                    Text(reply, style = MaterialTheme.typography.bodyMedium)
                    review.replyCreatedAt?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MeltetraColors.DarkGray) }
                }
            }
        }
    }
}
