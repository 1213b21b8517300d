/*
 * Holds two actions for the place detail page: a favourite toggle and a share helper. The toggle
 * calls the API in a coroutine and reports the result through toasts. It writes favoriteOverride
 * only after a successful response, while its icon and label follow isFavorite. The share helper
 * opens the system chooser and picks the intent type by whether an image uri is given.
 */
package com.meltetra.app.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.PlaceDetailDto
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ToastType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Adds the place to the signed-in user's favourites or removes it; on success favoriteOverride
 * holds the new state until the place is loaded again.
 */
@Composable
internal fun PlaceDetailFavorite(
    context: Context,
    scope: CoroutineScope,
    place: PlaceDetailDto,
    isFavorite: Boolean,
    favoriteOverride: MutableState<Boolean?>,
    profileState: State<UserProfileDto?>,
) {
    // With no profile loaded, the click returns at once, so a signed-out user triggers no request
    // and no toast.
    Button(onClick = {
        val user = profileState.value ?: return@Button
        val add = !isFavorite
        scope.launch {
            // add is captured at click time, so the request matches the state the user tapped.
            // runCatching turns a thrown call into null, which ends in the same failure toast as a
            // response without success.
            val response = runCatching {
                if (add) ApiClient.service.addFavorite(user.id, place.id) else ApiClient.service.removeFavorite(user.id, place.id)
            }.getOrNull()
            // Comparing with true treats a null response and a null or false success alike.
            if (response?.success == true) {
                // For example, tapping an unfavourited place stores true here.
                favoriteOverride.value = add
                MeltetraToastController.show(
                    context.getString(if (add) R.string.place_detail_favorite_added else R.string.place_detail_favorite_removed),
                    ToastType.SUCCESS
                )
            } else {
                // On failure the override is left untouched, so the button keeps its previous
                // state.
                MeltetraToastController.show(context.getString(R.string.place_detail_favorite_update_failed), ToastType.ERROR)
            }
        }
    }) {
        // Icon and label read isFavorite, not the override, so they change only when the caller
        // recomposes with a new isFavorite.
        Icon(if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, null)
        Spacer(Modifier.width(4.dp))
        Text(stringResource(if (isFavorite) R.string.place_detail_favorited_button else R.string.place_detail_favorite_button))
    }
}

/**
 * Opens the share sheet with the text and, when given, the image behind uri.
 */
internal fun sendShareIntent(context: Context, text: String, uri: Uri?) {
    // ACTION_SEND always carries the text, with or without an image.
    val send = Intent(Intent.ACTION_SEND).apply {
        putExtra(Intent.EXTRA_TEXT, text)
        if (uri != null) {
            // With an image, the type is PNG and a read grant is added so the receiving app can
            // open the uri; otherwise the type is plain text.
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            type = "text/plain"
        }
    }
    // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when the context is not an activity.
    context.startActivity(
        Intent.createChooser(send, context.getString(R.string.place_detail_share_button)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
