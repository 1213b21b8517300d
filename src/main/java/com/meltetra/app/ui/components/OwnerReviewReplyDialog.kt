/*
 * Shows a modal dialog in which a place owner writes a reply to one review, with a short preview
 * of that review above the input. The dialog holds no state of its own: the caller supplies
 * replyText, and every edit goes back through onReplyChange, so typed text appears only once the
 * caller passes the new value in again. Tapping outside, pressing back and the Cancel button all
 * call the same onDismiss. Submit calls onSubmit with no arguments, so the caller must read the
 * reply from its own state.
 */
package com.meltetra.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.meltetra.app.R
import com.meltetra.app.data.PlaceReviewDto
import com.meltetra.app.util.GXSectionTitle

@Composable
fun OwnerReviewReplyDialog(
    review: PlaceReviewDto,
    replyText: String,
    onReplyChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onSubmit: () -> Unit,
) {
    // onDismissRequest fires on back press or a tap outside the window. The dialog stays on screen
    // until the caller stops composing it, so onDismiss has to change the caller's state for the
    // dialog to close.
    Dialog(onDismissRequest = onDismiss) {
        // The 12dp outer padding keeps the card off the edges of the dialog window. The container
        // is fixed to white, so it does not follow the theme's surface colour.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            shape = RoundedCornerShape(22.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 10.dp),
        ) {
            // spacedBy puts a 14dp gap only between the title, preview, input field and button
            // row, not before the first or after the last.
            Column(
                modifier = Modifier.padding(18.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                GXSectionTitle(stringResource(R.string.owner_review_reply_dialog_title))

                // The review being answered, shown as a short preview
                Card(
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = MeltetraColors.LightGray2),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                ) {
                    // orEmpty turns a null review text into an empty preview instead of failing.
                    // maxLines 4 with an ellipsis stops a long review from pushing the input and
                    // the buttons out of view.
                    Text(
                        text = review.text.orEmpty(),
                        modifier = Modifier.padding(12.dp),
                        style = MaterialTheme.typography.bodySmall.copy(
                            color = MeltetraColors.DarkGray,
                            fontWeight = FontWeight.Medium,
                        ),
                        maxLines = 4,
                        overflow = TextOverflow.Ellipsis,
                    )
                }


                // maxLines 5 only caps the field's visible height, and longer text scrolls inside
                // it. Nothing here limits the reply's length or trims it.
                TextField(
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(R.string.owner_reply_placeholder)) },
                    maxLines = 5,
                    shape = RoundedCornerShape(14.dp),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = MeltetraColors.LightGray2,
                        unfocusedContainerColor = MeltetraColors.LightGray2,
                        focusedIndicatorColor = MeltetraColors.PrimaryColor,
                        focusedLabelColor = MeltetraColors.PrimaryColor
                    ),
                    value = replyText,
                    onValueChange = onReplyChange,
                )

                // Arrangement.End pushes Cancel and Submit to the right edge, in that order.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Cancel only calls onDismiss and does not clear replyText. Whether a draft
                    // survives reopening the dialog depends on what the caller does with its
                    // state.
                    OutlinedButton(
                        onClick = onDismiss,
                        shape = RoundedCornerShape(12.dp),
                        border = BorderStroke(1.dp, MeltetraColors.MediumGray),
                        colors = ButtonDefaults.outlinedButtonColors(
                            containerColor = Color.Transparent,
                            contentColor = MeltetraColors.DarkGray,
                        ),
                    ) { Text(stringResource(R.string.owner_reply_cancel)) }
                    // The fixed 10dp spacer is the only gap between the two buttons, because the
                    // Row itself adds no spacing.
                    Spacer(modifier = Modifier.width(10.dp))
                    // onSubmit takes no argument and fires on every tap, even when replyText is
                    // empty. The caller reads the reply from its own state and guards against a
                    // blank submit (submitOwnerReply).
                    Button(
                        onClick = onSubmit,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = MeltetraColors.PrimaryColor),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 6.dp,
                            pressedElevation = 2.dp
                        )
                    ) { Text(stringResource(R.string.owner_reply_submit)) }
                }
            }
        }
    }
}
