/*
 * Lets an owner write a reply in an AlertDialog. The dialog shows the review's author and up to
 * three lines of its text above a multi-line field. The dialog keeps no state of its own: text
 * comes in from the caller, and each edit goes out through onTextChange. Submit is enabled only
 * when the text holds a non-blank character. It calls onSubmit with no argument, so the caller
 * sends the text it already holds.
 */
package com.meltetra.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.util.CombinedReview

/**
 * The owner's reply to a review: the review above, the reply text below. The caller holds the text
 * and sends it on submit.
 */
@Composable
fun ReviewReplyDialog(
    review: CombinedReview,
    text: String,
    onTextChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onSubmit: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.review_reply_dialog_title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // authorName can be null; a missing author shows the default author string that
                // the review cards use.
                Text(
                    review.authorName ?: stringResource(R.string.review_card_default_author),
                    fontWeight = FontWeight.SemiBold
                )
                // A review with null text shows no preview line. Longer text is cut at three lines
                // with an ellipsis.
                review.text?.let {
                    Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 3, overflow = TextOverflow.Ellipsis)
                }
                // minLines = 3 opens the field at three lines tall even when the reply is empty.
                OutlinedTextField(
                    value = text,
                    onValueChange = onTextChange,
                    placeholder = { Text(stringResource(R.string.review_reply_placeholder)) },
                    minLines = 3,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        },
        confirmButton = {
            TextButton(onClick = onSubmit, enabled = text.isNotBlank()) { Text(stringResource(R.string.review_reply_submit)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.review_reply_cancel)) }
        }
    )
}
