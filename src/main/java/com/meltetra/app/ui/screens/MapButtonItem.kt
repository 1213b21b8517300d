/*
 * Provides a lazy-list item with a directions button; pressing it runs OpenMapAction, which logs
 * the tap and opens a map app at the given coordinates, labelled with the place name.
 */
package com.meltetra.app.ui.screens

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.meltetra.app.R

import com.meltetra.app.data.PlaceDetailDto

import kotlinx.coroutines.CoroutineScope

internal class MapButtonItem(
    private val context: Context,
    private val scope: CoroutineScope,
    private val place: PlaceDetailDto,
    private val lat: Double?,
    private val lng: Double?
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The button text comes from a string resource, so it follows the device language.
        Button(
            onClick = OpenMapAction(context, scope, place, lat, lng),
            content = { Text(stringResource(R.string.place_detail_directions_button)) }
        )
    }
}
