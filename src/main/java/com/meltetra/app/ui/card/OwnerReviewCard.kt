/*
 * Renders one place review as a white card with the reviewer's photo and name, a star rating, the
 * body text, any extra detail entries, the date, any reply, and optional action buttons. A single
 * remembered expanded flag connects three parts: the body's line limit, the toggle button and the
 * panel of extra details. The edit, delete and reply buttons forward straight to the callers'
 * lambdas, and the card never changes the review itself. The two Boolean flags decide
 * independently which button groups appear, so both groups, either one or neither can show.
 */
package com.meltetra.app.ui.card

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.data.PlaceReviewDto
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.UltraProAsyncImage
import com.meltetra.app.util.formatProfileReviewDate
import com.meltetra.app.util.gxCardShape

@Composable
fun OwnerReviewCard(
    review: PlaceReviewDto,
    showReplyButton: Boolean,
    showEditActions: Boolean,
    onReply: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    // Local UI state kept with remember, not rememberSaveable, so the card starts collapsed again
    // whenever it leaves composition, for example when it scrolls out of a lazy list.
    var expanded by remember { mutableStateOf(false) }
    // Null extras become an empty collection, so the visibility checks and the forEach below need
    // no null handling.
    val textExtra = review.text_extra.orEmpty()
    // The threshold counts characters, not rendered lines. A 150-character text makes this true;
    // an 80-character text does not, even if it would wrap past three lines.
    val hasLongText = (review.text?.length ?: 0) > 120
    // The toggle appears for long text or for any extras. An 80-character review with one extra
    // entry still gets a toggle, because expanding is the only way to reveal the extras panel.
    val showToggle = hasLongText || textExtra.isNotEmpty()

    // animateContentSize makes the height change smooth when the text expands, the extras panel
    // appears or a reply changes the layout.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(spring(stiffness = Spring.StiffnessMediumLow)),
        shape = gxCardShape,
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // The fixed 46dp inner card clips the photo to rounded corners with its own 14dp
                // shape. That is why the image below is drawn with a zero corner radius.
                Card(
                    modifier = Modifier.size(46.dp),
                    shape = RoundedCornerShape(14.dp),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                ) {
                    ReviewAvatarBox(review)
                }
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // A null author name falls back to a localized default, but an empty string is
                    // shown as it is.
                    Text(
                        review.author_name
                            ?: stringResource(R.string.owner_review_card_default_author),
                        style = MaterialTheme.typography.labelMedium.copy(
                            fontWeight = FontWeight.ExtraBold,
                            color = MeltetraColors.PremiumBlack,
                        ),
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.CenterVertically) {
                        // The rating is truncated, not rounded, and then clamped. For example, 4.7
                        // gives 4 filled stars, null gives 0, 9.0 gives 5 and -1.0 gives 0.
                        val stars = (review.rating ?: 0.0).toInt().coerceIn(0, 5)
                        // Exactly five icons are always drawn: indices below stars are filled and
                        // the rest are outlined, so 3 stars gives three filled icons then two
                        // outlined ones.
                        repeat(5) { i ->
                            Icon(
                                when {
                                    i < stars -> Icons.Filled.Star
                                    else -> Icons.Filled.StarBorder
                                },
                                contentDescription = null,
                                modifier = Modifier.size(15.dp),
                                tint = MeltetraColors.StarGold,
                            )
                        }
                    }
                }
            }
            // Null, empty or whitespace-only text shows no body at all. The toggle can still
            // appear when extras exist.
            val bodyText = review.text?.takeIf { it.isNotBlank() }
            if (bodyText != null) {
                // Collapsed, the body is cut at three lines with an ellipsis. Expanded,
                // Int.MAX_VALUE removes the limit.
                Text(
                    text = bodyText,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = MeltetraColors.PremiumBlack,
                        fontWeight = FontWeight.Medium,
                    ),
                    maxLines = if (expanded) Int.MAX_VALUE else 3,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The button flips the shared expanded flag. That one write changes the body's
            // maxLines and the extras panel's visibility together.
            if (showToggle) {
                TextButton(
                    onClick = { expanded = !expanded },
                    colors = ButtonDefaults.textButtonColors(contentColor = MeltetraColors.PrimaryColor),
                ) {
                    // The label and the chevron icon follow the current state, so the button
                    // always names the action a tap will perform.
                    if (expanded) {
                        Text(stringResource(R.string.owner_review_card_toggle_collapse), style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold))
                        Icon(Icons.Default.ExpandLess, contentDescription = null, modifier = Modifier.size(15.dp))
                    } else {
                        Text(stringResource(R.string.owner_review_card_toggle_expand), style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold))
                        Icon(Icons.Default.ExpandMore, contentDescription = null, modifier = Modifier.size(15.dp))
                    }
                }
            }
            // Extras show only when entries exist and the card is expanded. AnimatedVisibility
            // animates the panel in and out instead of letting it pop.
            AnimatedVisibility(visible = textExtra.isNotEmpty() && expanded) {
                Card(
                    colors = CardDefaults.cardColors(containerColor = MeltetraColors.LightGray2),
                    shape = RoundedCornerShape(14.dp),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                ) {
                    Column(
                        modifier = Modifier.padding(12.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        Text(
                            stringResource(R.string.property_reviews_extra_category_details),
                            style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold),
                            color = Color.Black,
                        )
                        // Each entry becomes a bold key above its value, in the collection's
                        // iteration order. Both parts are passed to Text as they are, with no
                        // blank filtering.
                        textExtra.forEach { (k, v) ->
                            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                Text(k, style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.ExtraBold), color = MeltetraColors.DarkGray)
                                Text(v, style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Medium), color = MeltetraColors.DarkGray)
                            }
                        }
                    }
                }
            }
            // The formatter's result takes priority. If it returns null, the raw relative_time is
            // shown instead, and if that is also null the string becomes empty.
            val dateStr = formatProfileReviewDate(review.relative_time) ?: review.relative_time.orEmpty()
            // isNotBlank rather than isNotEmpty, so a whitespace-only fallback also hides the date
            // row.
            if (dateStr.isNotBlank()) {
                Text(
                    dateStr,
                    style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold),
                    color = MeltetraColors.DarkGray,
                )
            }
            // The reply block appears only for a non-blank reply text, and it does not depend on
            // the expanded state. A reply whose text is null or blank shows nothing, even if it
            // has an author name.
            review.reply
                ?.reply_text
                ?.takeIf { it.isNotBlank() }
                ?.let { replyText ->
                    Card(
                        colors = CardDefaults.cardColors(containerColor = MeltetraColors.LightGray2),
                        shape = RoundedCornerShape(14.dp),
                        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                    ) {
                        Column(
                            modifier = Modifier.padding(12.dp),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            // The heading joins the reply label directly to the author name, or to
                            // a second fallback label when the name is null or blank. The code
                            // adds no separator, so any spacing has to come from the label
                            // resource.
                            Text(
                                stringResource(R.string.owner_review_card_reply_label) +
                                    (
                                        review.reply?.reply_author_name?.takeIf { it.isNotBlank() }
                                            ?: stringResource(R.string.owner_review_card_pro_reply_label)
                                    ),
                                style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold),
                                color = Color.Black,
                            )
                            Text(replyText, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium), color = MeltetraColors.DarkGray)
                        }
                    }
                }
            // Edit and delete always appear together, and each only calls its callback. Any
            // confirmation before deleting is left to whoever supplies onDelete.
            if (showEditActions) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    OutlinedButton(
                        onClick = onEdit,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            containerColor = Color.Transparent,
                            contentColor = MeltetraColors.PrimaryColor,
                        ),
                        border = BorderStroke(1.dp, MeltetraColors.PrimaryColor),
                    ) {
                        Text(stringResource(R.string.owner_review_card_edit_button))
                    }
                    // The delete button uses the error colour for both its text and its border to
                    // set it apart from edit.
                    OutlinedButton(
                        onClick = onDelete,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            containerColor = Color.Transparent,
                            contentColor = MeltetraColors.Error,
                        ),
                        border = BorderStroke(1.dp, MeltetraColors.Error),
                    ) {
                        Text(stringResource(R.string.owner_review_card_delete_button))
                    }
                }
            }
            // The reply button is independent of showEditActions and of whether a reply already
            // exists, so the caller decides when replying is offered.
            if (showReplyButton) {
                Button(
                    onClick = onReply,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = MeltetraColors.PrimaryColor),
                    elevation = ButtonDefaults.buttonElevation(defaultElevation = 5.dp, pressedElevation = 2.dp),
                ) {
                    Text(stringResource(R.string.owner_review_card_reply_button))
                }
            }
        }
    }
}

/** The reviewer's photo in the card's avatar box. */
@Composable
internal fun ReviewAvatarBox(review: PlaceReviewDto) {
    // A zero corner radius is enough here because the enclosing 46dp card already clips the image
    // to its rounded shape. fillMaxSize makes the image fill that box.
    UltraProAsyncImage(review.profile_photo_url, Modifier.fillMaxSize(), cornerRadiusDp = 0)
}
