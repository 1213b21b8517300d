/*
 * Keeps one osmdroid MapView for the life of the composable and ties its resume, pause and detach
 * to that lifetime. When the list of places changes, a keyed effect moves the camera to fit the
 * pins. On every recomposition, the AndroidView update block rebuilds all markers from places and
 * selectedPlaceId. The effect and the update block both read places, so a new page both refits the
 * camera and repins the map.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.meltetra.app.R
import com.meltetra.app.data.PlaceDto
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/**
 * The map of the search card: an osmdroid map with a pin per place of the current map page (the
 * selected one drawn with the selected pin). A tap on a pin hands its place to onMarkerClick.
 * Places without coordinates get no pin. The map fits the pins whenever the page changes.
 */
@Composable
internal fun SearchScreenMapCardContent(
    places: List<PlaceDto>,
    selectedPlaceId: Long?,
    onMarkerClick: (PlaceDto) -> Unit,
) {
    val context = LocalContext.current
    // remember keeps the same MapView across recompositions; zoom 12 is only the starting level
    // until a fit replaces it.
    val mapView = remember {
        MapView(context).apply {
            setMultiTouchControls(true)
            controller.setZoom(12.0)
        }
    }
    // The map resumes when this enters composition; on leaving, it is paused and then detached.
    DisposableEffect(mapView) {
        mapView.onResume()
        onDispose {
            mapView.onPause()
            mapView.onDetach()
        }
    }
    LaunchedEffect(places) {
        val points = places.mapNotNull { p -> p.latitude?.let { lat -> p.longitude?.let { lng -> GeoPoint(lat, lng) } } }
        // With no coordinates on the page, the camera stays where it was.
        if (points.isEmpty()) return@LaunchedEffect
        val box = BoundingBox.fromGeoPointsSafe(points)
        mapView.controller.setCenter(box.centerWithDateLine)
        // Fitting needs a laid-out view, so before the first layout the fit waits for the
        // first-layout listener: no animation, 64 px border, zoom capped at 16.
        if (mapView.isLayoutOccurred) mapView.zoomToBoundingBox(box, false, 64, 16.0, null)
        else mapView.addOnFirstLayoutListener { _, _, _, _, _ -> mapView.zoomToBoundingBox(box, false, 64, 16.0, null) }
    }
    // This update block runs on each recomposition; only Marker overlays are removed, so any other
    // overlays are kept.
    AndroidView(factory = { mapView }, modifier = Modifier.fillMaxSize()) { map ->
        map.overlays.removeAll { it is Marker }
        val pin = ContextCompat.getDrawable(context, R.drawable.ic_map_pin)
        val selectedPin = ContextCompat.getDrawable(context, R.drawable.ic_map_pin_selected)
        places.forEach { place ->
            val lat = place.latitude ?: return@forEach
            val lng = place.longitude ?: return@forEach
            map.overlays.add(Marker(map).apply {
                position = GeoPoint(lat, lng)
                title = place.name
                // A null selectedPlaceId matches no id, so every pin is drawn plain.
                icon = if (place.id == selectedPlaceId) selectedPin else pin
                setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                setOnMarkerClickListener { _, _ ->
                    onMarkerClick(place)
                    // Returning true reports the tap as handled by this listener.
                    true
                }
            })
        }
        // Redraws the map after the overlay list changed.
        map.invalidate()
    }
}
