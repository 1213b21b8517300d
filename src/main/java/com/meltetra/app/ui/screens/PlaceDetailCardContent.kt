/*
 * Lays out the top of a place's detail page from one PlaceDetailDto: a 200 dp image area, then a
 * padded column of name, type and city, rating, address box and action row. Optional fields are
 * left out entirely when null or empty, so no blank lines are shown. showMap is read here and
 * written only through the address box's callback. Context, scope, profileState, isFavorite and
 * favoriteOverride are not used here and are only passed on to the action row.
 */
package com.meltetra.app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.meltetra.app.data.PlaceDetailDto
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.ui.components.AddressCopyBox
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.ratingNumberFormat
import kotlinx.coroutines.CoroutineScope

/**
 * The place's header card: image, name, type and city, rating, the address with copy and inline
 * map, and the row of actions (directions, call, website, favourite, share).
 */
@Composable
internal fun PlaceDetailCardContent(
    place: PlaceDetailDto,
    showMap: MutableState<Boolean>,
    context: Context,
    scope: CoroutineScope,
    profileState: State<UserProfileDto?>,
    isFavorite: Boolean,
    favoriteOverride: MutableState<Boolean?>,
) {
    // BusinessImageContent returns column content that is invoked with this ColumnScope, so the
    // image is drawn inside the fixed 200 dp height.
    Column(Modifier.fillMaxWidth().height(200.dp)) { BusinessImageContent(place)(this) }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(place.name, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = MeltetraColors.PremiumBlack)
        // listOfNotNull drops null parts before joining. For example, type "Cafe" with a null city
        // gives "Cafe", and both null gives "", so the line is skipped.
        val kind = listOfNotNull(place.business_type, place.city_name).joinToString(" · ")
        if (kind.isNotEmpty()) Text(kind, style = MaterialTheme.typography.bodyMedium, color = MeltetraColors.DarkGray)
        // A null rating removes the whole star row; ratingNumberFormat decides how the number is
        // written.
        place.combined_rating?.let { rating ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Star, null, Modifier.size(18.dp), tint = MeltetraColors.StarGold)
                Text(ratingNumberFormat.format(rating), fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(start = 4.dp))
            }
        }
        // The address box, including its map toggle, appears only when an address exists. The
        // toggle callback builds a ShowMapEnabler or ShowMapDisabler on the same state and invokes
        // it at once.
        place.formatted_address?.let { address ->
            AddressCopyBox(
                address = address,
                latitude = place.latitude,
                longitude = place.longitude,
                showMap = showMap.value,
                onShowMapChange = { if (it) ShowMapEnabler(showMap)() else ShowMapDisabler(showMap)() }
            )
        }
        // PlaceDetailLazyRowContent returns LazyListScope content that is applied to this row,
        // with the coordinates passed separately from the place.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            PlaceDetailLazyRowContent(place, context, scope, place.latitude, place.longitude, profileState, isFavorite, favoriteOverride)(this)
        }
    }
}
