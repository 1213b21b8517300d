/*
 * Collects answers to a list of extra questions in an AlertDialog, with one single-line field per
 * key, labelled by the key itself. Edits go into a local state map, and nothing reaches the caller
 * until Save. Save passes a plain Map copy of that state. Cancel or an outside tap calls
 * onDismiss, and the edits are dropped.
 */
package com.meltetra.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.meltetra.app.R

/**
 * One answer field per extra question of the place's reviews; saving hands back every answer.
 */
@Composable
fun ReviewExtraDialog(
    extraKeys: List<String>,
    existingAnswers: Map<String, String>,
    onDismiss: () -> Unit,
    onSave: (Map<String, String>) -> Unit
) {
    // remember has no keys, so the map is seeded from existingAnswers only on first composition.
    // Later changes to that parameter are not picked up while the dialog stays in composition.
    val answers = remember { mutableStateMapOf<String, String>().apply { putAll(existingAnswers) } }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.review_extra_dialog_title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // A key that has no answer yet shows an empty field. Entries from existingAnswers
                // whose key is not in extraKeys stay in the map and are also handed to onSave.
                extraKeys.forEach { key ->
                    OutlinedTextField(
                        value = answers[key].orEmpty(),
                        onValueChange = { answers[key] = it },
                        label = { Text(key) },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { onSave(answers.toMap()) }) {
                Text(stringResource(R.string.review_extra_dialog_save))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.review_extra_dialog_cancel)) }
        }
    )
}
