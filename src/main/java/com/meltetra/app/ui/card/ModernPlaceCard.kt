package com.meltetra.app.ui.card

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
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
import androidx.compose.ui.graphics.Color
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
 * A place in a home grid cell: image on top with the favourite heart of a signed-in user, then
 * name, type and city, and rating with its review count.
 */
@Composable
fun ModernPlaceCard(place: PlaceDto, onClick: () -> Unit, viewModel: AppStateViewModel) {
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
        Box {
            UltraProAsyncImage(place.business_image, Modifier.fillMaxWidth().height(110.dp))
            if (user != null) {
                IconButton(
                    onClick = {
                        scope.launch {
                            val ok = viewModel.setFavorite(place.id, !isFavorite)
                            MeltetraToastController.show(
                                context.getString(
                                    when {
                                        !ok -> R.string.favorite_update_failed
                                        isFavorite -> R.string.favorite_removed
                                        else -> R.string.favorite_added
                                    },
                                ),
                                if (ok) ToastType.SUCCESS else ToastType.ERROR,
                            )
                        }
                    },
                    modifier = Modifier.align(Alignment.TopEnd).padding(4.dp).size(32.dp)
                        .background(Color.White.copy(alpha = 0.85f), CircleShape),
                ) {
                    Icon(
                        if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = stringResource(if (isFavorite) R.string.favorite_removed else R.string.favorite_added),
                        tint = MeltetraColors.GradientRed,
                        modifier = Modifier.size(18.dp),
                    )
                }
            }
        }
        Column(Modifier.padding(8.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(place.name, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                listOfNotNull(place.business_type, place.city_name).joinToString(" · "),
                style = MaterialTheme.typography.bodySmall,
                color = MeltetraColors.TextSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            place.rating?.let {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.Star, stringResource(R.string.place_card_rating_icon_desc), Modifier.size(14.dp), tint = MeltetraColors.StarGold)
                    Text(String.format(Locale.getDefault(), "%.1f", it), style = MaterialTheme.typography.bodySmall)
                    Text(
                        " " + stringResource(R.string.place_card_review_count_format, place.reviews_count ?: 0),
                        style = MaterialTheme.typography.bodySmall,
                        color = MeltetraColors.TextSecondary,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}
