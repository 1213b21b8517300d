/*
 * Adds a place's action items to a LazyListScope. Directions, dial and website buttons are added
 * only when their data is present, a favourite control only while a user profile is loaded, and a
 * share button every time. Sharing records a "share" event and then, on the IO dispatcher, tries
 * to download the place image, cache it as a PNG and expose it through a FileProvider URI. It then
 * builds a text with the name and a link, and switches to the main thread to send the share
 * intent.
 */
package com.meltetra.app.ui.screens

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.core.content.FileProvider
import com.meltetra.app.R
import com.meltetra.app.data.PlaceDetailDto
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.util.permalink
import com.meltetra.app.util.trackEvent
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PlaceDetailLazyRowContent(
    private val place: PlaceDetailDto,
    private val context: Context,
    private val scope: CoroutineScope,
    private val lat: Double?,
    private val lng: Double?,
    private val profileState: State<UserProfileDto?>,
    private val isFavorite: Boolean,
    private val favoriteOverride: MutableState<Boolean?>,
) {
    /**
     * Items are added in a fixed order, so the share button is always the last item.
     */
    operator fun invoke(lazyListScope: LazyListScope) {
        with(lazyListScope) {
            // Directions need both coordinates.
            if (lat != null && lng != null) item { MapButtonItem(context = context, scope = scope, place = place, lat = lat, lng = lng)(this) }
            // A null or blank phone number or website adds no button rather than an empty action.
            if (!place.formatted_phone_number.isNullOrBlank()) item { DialButtonItem(context = context, scope = scope, place = place)(this) }
            if (!place.website.isNullOrBlank()) item { WebsiteButtonItem(context = context, scope = scope, place = place)(this) }
            // The profile is read once, when the items are built; its value is ignored, and only
            // whether it is non-null matters.
            profileState.value?.let { _ ->
                item {
                    PlaceDetailFavorite(
                        context = context,
                        scope = scope,
                        place = place,
                        isFavorite = isFavorite,
                        favoriteOverride = favoriteOverride,
                        profileState = profileState
                    )
                }
            }

            // The event is tracked before the download starts, so it is recorded even when the
            // image step fails.
            item {
                Button(
                    onClick = {
                        trackEvent(context, scope, place.id, "share")
                        val imageUrl: String? = place.business_image
                        scope.launch(Dispatchers.IO) {
                            // Without an image (none, or one that cannot be fetched) the text is
                            // shared alone.
                            val uri = try {

                                // Download the place image and cache it as a PNG for sharing
                                val url = URL(imageUrl)
                                val image = url.openStream().use { BitmapFactory.decodeStream(it) }
                                // The file name is keyed by place id, so sharing the same place
                                // again overwrites the same cache file instead of adding another
                                // one.
                                val file = File(context.cacheDir, "share_${place.id}.png")
                                FileOutputStream(file).use { out ->
                                    image.compress(Bitmap.CompressFormat.PNG, 100, out)
                                }

                                // The authority is the package name plus ".provider". If no
                                // matching provider is declared, getUriForFile throws, and the
                                // catch below handles that like any other failure.
                                FileProvider.getUriForFile(
                                    context,
                                    context.packageName + ".provider",
                                    file
                                )
                            } catch (e: Exception) {
                                // A failure anywhere in the block, including a null image URL or
                                // an undecodable image, is only logged.
                                e.printStackTrace()
                                null
                            }
                            // For a place with id 42, the link ends in "42-" followed by permalink
                            // of the name, and the place name comes first on its own line.
                            val stext =
                                place.name + "\n" + "https://places.example/" + place.id + "-" + permalink(
                                    place.name
                                )

                            // The share intent is started on the main thread
                            withContext(Dispatchers.Main) {
                                // uri is null in the failure case and is passed on as it is.
                                sendShareIntent(context, stext, uri)
                            }
                        }
                    }
                ) { Text(stringResource(R.string.place_detail_share_button)) }
            }
        }
    }
}
