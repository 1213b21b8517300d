package com.meltetra.app.ui.card

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.AddAPhoto
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.GXSectionTitle
import com.meltetra.app.util.UltraProAsyncImage

/**
 * The form for a new review: stars, text, the extra questions (edited in a dialog), photos from the
 * device and the send button; submitMessage is the outcome of the last send.
 */
@Composable
fun ReviewComposerCard(
    rating: Int,
    onRatingChange: (Int) -> Unit,
    reviewText: String,
    onReviewTextChange: (String) -> Unit,
    extraFieldKeys: List<String>,
    extraFieldValues: Map<String, String>,
    onOpenExtraFields: () -> Unit,
    photoUris: List<Uri>,
    onPhotosSelected: (List<Uri>) -> Unit,
    onRemovePhoto: (Uri) -> Unit,
    onSubmit: () -> Unit,
    submitMessage: String?,
    isSubmitting: Boolean,
) {
    val pickPhotos = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) onPhotosSelected(uris)
    }
    val ratingDesc = stringResource(R.string.place_card_rating_icon_desc)
    GXCard(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            GXSectionTitle(stringResource(R.string.review_composer_title))
            Row {
                (1..5).forEach { star ->
                    IconButton(onClick = { onRatingChange(star) }, modifier = Modifier.size(40.dp)) {
                        Icon(
                            if (star <= rating) Icons.Filled.Star else Icons.Outlined.StarOutline,
                            contentDescription = "$ratingDesc $star",
                            tint = MeltetraColors.StarGold
                        )
                    }
                }
            }
            OutlinedTextField(
                value = reviewText,
                onValueChange = onReviewTextChange,
                placeholder = { Text(stringResource(R.string.review_composer_placeholder)) },
                minLines = 3,
                modifier = Modifier.fillMaxWidth()
            )
            if (extraFieldKeys.isNotEmpty()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(stringResource(R.string.review_composer_extra_label), fontWeight = FontWeight.SemiBold)
                        extraFieldValues.filterValues { it.isNotBlank() }.forEach { (key, value) ->
                            Text("$key: $value", style = MaterialTheme.typography.bodySmall, color = MeltetraColors.DarkGray)
                        }
                    }
                    TextButton(onClick = onOpenExtraFields) { Text(stringResource(R.string.review_composer_extra_edit)) }
                }
            }
            Text(stringResource(R.string.review_composer_photos_label), fontWeight = FontWeight.SemiBold)
            if (photoUris.isNotEmpty()) {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(photoUris) { uri ->
                        Box {
                            UltraProAsyncImage(uri.toString(), Modifier.size(80.dp), cornerRadiusDpBottom = 12)
                            IconButton(onClick = { onRemovePhoto(uri) }, modifier = Modifier.align(Alignment.TopEnd).size(28.dp)) {
                                Icon(Icons.Filled.Close, stringResource(R.string.review_composer_remove_photo_desc), tint = MeltetraColors.Error)
                            }
                        }
                    }
                }
            }
            OutlinedButton(onClick = { pickPhotos.launch("image/*") }) {
                Icon(Icons.Outlined.AddAPhoto, null)
                Text(stringResource(R.string.review_composer_add_photo_text), modifier = Modifier.padding(start = 6.dp))
            }
            Button(
                onClick = onSubmit,
                enabled = !isSubmitting && rating > 0,
                colors = ButtonDefaults.buttonColors(containerColor = MeltetraColors.PrimaryColor),
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(stringResource(if (isSubmitting) R.string.review_composer_submit_loading else R.string.review_composer_submit_normal))
            }
            submitMessage?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MeltetraColors.DarkGray) }
        }
    }
}
