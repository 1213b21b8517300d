/*
 * Shows a place's address under a label, copies it to the system clipboard and confirms with a
 * success toast, and can show an inline osmdroid map. AddressCopyBox holds no state of its own.
 * The map toggle only reports the flipped value through onShowMapChange, so the map opens only
 * when the caller passes showMap back as true. Both the toggle button and the map need latitude
 * and longitude to be non-null. The MapView is built once by the AndroidView factory and detached
 * in onRelease when it leaves the composition.
 */
package com.meltetra.app.ui.components

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

import com.meltetra.app.R

// Contents of the copy-address and show-map text buttons
internal val copyAddressButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Outlined.ContentCopy, null)
    Spacer(Modifier.width(4.dp))
    Text(stringResource(R.string.address_copy))
}
/**
 * Same layout as copyAddressButtonContent. The icon has a null content description because the
 * text beside it names the action, and the 4.dp spacer separates icon from label.
 */
internal val showMapButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Outlined.Map, null)
    Spacer(Modifier.width(4.dp))
    Text(stringResource(R.string.show_map))
}

/**
 * The place's address with a copy button (clipboard + "copied" toast) and, when the place has
 * coordinates, a button that shows or hides an inline map with one marker. The caller owns the
 * map's open state.
 */
@Composable
fun AddressCopyBox(
    address: String,
    latitude: Double?,
    longitude: Double?,
    showMap: Boolean,
    onShowMapChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // Read during composition because onClick is not a composable and cannot read LocalContext
    // itself.
    val context = LocalContext.current
    // Resolved once and used twice: as the visible heading and as the ClipData label of the copied
    // text.
    val addressLabel = stringResource(R.string.address_title)
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Icon(Icons.Outlined.LocationOn, null, tint = MeltetraColors.PrimaryColor)
            // The weight gives the text column the width left after the icon, so a long address
            // wraps instead of pushing past the row.
            Column(Modifier.weight(1f)) {
                Text(addressLabel, style = MaterialTheme.typography.labelMedium, color = MeltetraColors.DarkGray)
                Text(address, style = MaterialTheme.typography.bodyMedium, color = MeltetraColors.PremiumBlack)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Clipboard write first, then the toast. context.getString is used inside onClick
            // because stringResource can only run in composition.
            TextButton(
                onClick = {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText(addressLabel, address))
                    MeltetraToastController.show(context.getString(R.string.copied_address), ToastType.SUCCESS)
                },
                content = copyAddressButtonContent
            )
            // With either coordinate null there is no toggle, so an address without a location
            // shows only the copy button.
            if (latitude != null && longitude != null) {
                // Sends the negation of the current value. Nothing changes on screen until the
                // caller updates showMap.
                TextButton(onClick = { onShowMapChange(!showMap) }, content = showMapButtonContent)
            }
        }
        // The null checks are repeated so latitude and longitude smart-cast to Double, and the map
        // stays hidden while either is null, whatever showMap says.
        if (showMap && latitude != null && longitude != null) {
            val point = GeoPoint(latitude, longitude)
            // There is no update block, so the factory's center, zoom and marker are set only when
            // the view is created. Later changes to address or coordinates do not reach a MapView
            // that is already shown.
            AndroidView(
                factory = { ctx ->
                    MapView(ctx).apply {
                        setMultiTouchControls(true)
                        // The initial camera is centered on the same point the marker uses.
                        controller.setZoom(16.0)
                        controller.setCenter(point)
                        overlays.add(Marker(this).apply {
                            position = point
                            // The anchor is horizontal center and vertical bottom, so the bottom
                            // tip of the pin sits on the coordinates rather than the icon's
                            // middle.
                            setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                            title = address
                        })
                    }
                },
                onRelease = { it.onDetach() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .clip(RoundedCornerShape(14.dp))
            )
        }
    }
}
