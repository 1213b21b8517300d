package com.meltetra.app.ui.card

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ToastType
import com.meltetra.app.util.UltraProAsyncImage
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * A place in a list: image, name, type and city, address, rating, distance, and the favourite
 * heart for a signed-in user. onFavoriteChanged gets the id of a place removed from favourites.
 */
@Composable
fun PlaceCard(
    place: PlaceDto,
    onClick: () -> Unit,
    viewModel: AppStateViewModel,
    onFavoriteChanged: ((Long) -> Unit)? = null,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val user by viewModel.currentUser.collectAsState()
    val favoriteIds by viewModel.favoriteIds.collectAsState()
    val isFavorite = place.id in favoriteIds

    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = MeltetraColors.CardBackground),
        elevation = CardDefaults.cardElevation(2.dp),
    ) {
        Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            UltraProAsyncImage(place.business_image, Modifier.size(84.dp))
            Column(Modifier.weight(1f).padding(start = 12.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                Text(place.name, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(
                    listOfNotNull(place.business_type, place.city_name).joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall,
                    color = MeltetraColors.TextSecondary,
                )
                place.formatted_address?.let {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.LocationOn, stringResource(R.string.place_card_address_icon_desc), Modifier.size(14.dp), tint = MeltetraColors.DarkGray)
                        Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    place.rating?.let {
                        Icon(Icons.Filled.Star, stringResource(R.string.place_card_rating_icon_desc), Modifier.size(14.dp), tint = MeltetraColors.StarGold)
                        Text(String.format(Locale.getDefault(), "%.1f", it), style = MaterialTheme.typography.bodySmall)
                        Text(
                            " " + stringResource(R.string.place_card_review_count_format, place.reviews_count ?: 0),
                            style = MaterialTheme.typography.bodySmall,
                            color = MeltetraColors.TextSecondary,
                        )
                    }
                    place.distance?.let {
                        Text(
                            String.format(Locale.getDefault(), "  %.1f km", it),
                            style = MaterialTheme.typography.bodySmall,
                            color = MeltetraColors.PrimaryColor,
                        )
                    }
                }
            }
            if (user != null) {
                IconButton(onClick = {
                    scope.launch {
                        if (viewModel.setFavorite(place.id, !isFavorite)) {
                            MeltetraToastController.show(
                                context.getString(if (isFavorite) R.string.favorite_removed else R.string.favorite_added),
                                ToastType.SUCCESS,
                            )
                            if (isFavorite) onFavoriteChanged?.invoke(place.id)
                        } else {
                            MeltetraToastController.show(context.getString(R.string.favorite_update_failed), ToastType.ERROR)
                        }
                    }
                }, modifier = Modifier.width(40.dp)) {
                    Icon(
                        if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = stringResource(if (isFavorite) R.string.favorite_removed else R.string.favorite_added),
                        tint = MeltetraColors.GradientRed,
                    )
                }
            }
        }
    }
}
