/*
 * Lays out the signed-in user's profile card inside GXCard. The card has an avatar row, a row of
 * stat counters and a row of actions. All data and actions come from the caller: the user DTO, the
 * avatar URL, the stats list, the upload flag and the two callbacks. The card keeps no state and
 * only forwards clicks to onChangePhoto and onLogout.
 */
package com.meltetra.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.meltetra.app.R
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.ui.card.GXCard
import com.meltetra.app.util.UltraProAsyncImage

// Content of the profile logout text button
internal val profileLogoutButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.profile_logout), fontWeight = FontWeight.ExtraBold)
}

/**
 * The signed-in user's card: avatar, name and email, the stats (label to count), and the change
 * photo (off while an upload runs) and log out buttons.
 */
@Composable
fun GXProfileHeader(
    user: UserProfileDto,
    avatarUrl: String?,
    stats: List<Pair<String, Int>>,
    isAvatarUploading: Boolean,
    onChangePhoto: () -> Unit,
    onLogout: () -> Unit,
) {
    GXCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // avatarUrl may be null. Both corner radii are 32, half the 64dp side.
                UltraProAsyncImage(avatarUrl, Modifier.size(64.dp), cornerRadiusDp = 32, cornerRadiusDpBottom = 32)
                Column {
                    Text(user.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.ExtraBold)
                    Text(user.email, style = MaterialTheme.typography.bodySmall, color = MeltetraColors.DarkGray)
                }
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                // Stats get one column each, in list order, spread evenly across the width; an
                // empty list leaves this row blank. mergeDescendants makes each count and its
                // label read as a single accessibility node.
                stats.forEach { (label, count) ->
                    Column(Modifier.semantics(mergeDescendants = true) {}, horizontalAlignment = Alignment.CenterHorizontally) {
                        // The count is rendered through string interpolation, so it shows as a
                        // plain integer with no grouping separators.
                        Text("$count", fontWeight = FontWeight.ExtraBold, color = MeltetraColors.PrimaryColor)
                        Text(label, style = MaterialTheme.typography.labelSmall, color = MeltetraColors.DarkGray)
                    }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Disabled while isAvatarUploading is true, so no new photo pick can start until
                // the caller clears the flag.
                OutlinedButton(onClick = onChangePhoto, enabled = !isAvatarUploading) {
                    Text(stringResource(R.string.profile_change_photo_button))
                }
                // The logout button is always enabled, even during an avatar upload.
                TextButton(onClick = onLogout, content = profileLogoutButtonContent)
            }
        }
    }
}
