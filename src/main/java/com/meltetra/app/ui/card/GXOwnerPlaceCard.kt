/*
 * Renders one OwnerPlaceDto as a white, elevated card with a square thumbnail image on the left
 * and, beside it, the name, an optional address and city, a five-star rating row and two action
 * buttons. The card keeps no state of its own. Both button clicks go straight to the caller's
 * onOpen and onOpenReviews callbacks. The rating is read once at the top, and both the star icons
 * and the formatted number are drawn from that one value.
 */
package com.meltetra.app.ui.card

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.meltetra.app.data.OwnerPlaceDto
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.gxCardShape
import com.meltetra.app.util.UltraProAsyncImage
import com.meltetra.app.util.ratingNumberFormat
import kotlin.math.max
import kotlin.math.min

/**
 * Stateless card for one place. The caller owns the navigation: the outlined button calls onOpen
 * and the filled button calls onOpenReviews, and neither has any other effect here.
 */
@Composable
fun GXOwnerPlaceCard(
    place: OwnerPlaceDto,
    onOpen: () -> Unit,
    onOpenReviews: () -> Unit
) {
    // A missing rating counts as 0.0, which gives five outlined stars and the formatted zero
    // instead of a blank rating.
    val ratingDouble = place.rating ?: 0.0
    val rating = ratingNumberFormat.format(ratingDouble)
    // The card is both clipped to gxCardShape and given it as its shape, so shadow, background and
    // content share the same outline. animateContentSize animates height changes, for example when
    // the address or city line appears or disappears.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clip(gxCardShape)
            .animateContentSize(),
        shape = gxCardShape,
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(2.dp)
    ) {
        Row(
            modifier = Modifier.padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // A fixed 62dp thumbnail with 14dp corners and no elevation of its own, so it sits
            // flat inside the outer card.
            Card(
                modifier = Modifier.size(62.dp),
                shape = RoundedCornerShape(14.dp),
                elevation = CardDefaults.cardElevation(0.dp)
            ) {
                OwnerPlaceCardContent(place)
            }

            // Info
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(
                    place.name,
                    style = MaterialTheme.typography.titleSmall.copy(
                        color = MeltetraColors.PremiumBlack,
                        fontWeight = FontWeight.ExtraBold,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                (place.formatted_address?.takeIf { it.isNotBlank() })?.let {
                    Text(
                        it,
                        style = MaterialTheme.typography.labelSmall.copy(
                            color = MeltetraColors.DarkGray,
                            fontWeight = FontWeight.SemiBold,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
                (place.city_name?.takeIf { it.isNotBlank() })?.let {
                    Text(
                        it,
                        style = MaterialTheme.typography.labelSmall.copy(
                            color = MeltetraColors.DarkGray,
                            fontWeight = FontWeight.SemiBold,
                        ),
                        overflow = TextOverflow.Clip,
                        maxLines = Int.MAX_VALUE
                    )
                }

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    // 5-star display from rating (compact)
                    val filledStars = min(5, max(0, ratingDouble.toInt()))
                    // Star i is filled when i < filledStars, and filledStars is clamped to 0..5, so
                    // exactly five icons are always drawn. For example, filledStars = 3 gives three
                    // filled stars and two outlined ones.
                    for (i in 0 until 5) {
                        Icon(
                            imageVector = if (i < filledStars) Icons.Filled.Star else Icons.Filled.StarBorder,
                            contentDescription = null,
                            tint = MeltetraColors.StarGold,
                            modifier = Modifier.size(15.dp)
                        )
                    }
                    // The formatted rating, beside the stars drawn from the same value.
                    Text(
                        rating,
                        style = MaterialTheme.typography.labelSmall.copy(
                            color = MeltetraColors.PremiumBlack,
                            fontWeight = FontWeight.ExtraBold,
                        ),
                        overflow = TextOverflow.Clip,
                        maxLines = Int.MAX_VALUE
                    )
                }

                // Adds 2dp to the column's 6dp spacing, leaving 14dp in all between the rating row
                // and the buttons.
                Spacer(Modifier.height(2.dp))

                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Secondary action: a transparent button with a 1dp PrimaryColor border. Its
                    // label content comes from GXOwnerPlaceCardComposables.
                    OutlinedButton(
                        onClick = onOpen,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            containerColor = Color.Transparent,
                            contentColor = MeltetraColors.PrimaryColor
                        ),
                        border = androidx.compose.foundation.BorderStroke(1.dp, MeltetraColors.PrimaryColor),
                        content = GXOwnerPlaceCardComposables.gxOwnerPlaceDetailLabel,
                    )

                    // Primary action: filled with PrimaryColor, lifted 5dp at rest and dropping to
                    // 2dp while pressed.
                    Button(
                        onClick = onOpenReviews,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MeltetraColors.PrimaryColor
                        ),
                        elevation = androidx.compose.material3.ButtonDefaults.buttonElevation(
                            defaultElevation = 5.dp,
                            pressedElevation = 2.dp
                        ),
                        content = GXOwnerPlaceCardComposables.gxOwnerPlaceReviewsLabel,
                    )
                }
            }
        }
    }
}

/** The place's image in the card's thumbnail. */
@Composable
internal fun OwnerPlaceCardContent(place: OwnerPlaceDto) {
    // The corner radius is 0 because the enclosing 14dp thumbnail Card supplies the rounding.
    // fillMaxSize makes the image cover the whole 62dp square.
    UltraProAsyncImage(place.business_image, Modifier.fillMaxSize(), cornerRadiusDp = 0)
}
