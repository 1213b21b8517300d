/*
 * Shows a place's description as HTML inside a lazy list item, emitting GxNativeAd at full width
 * with 10 dp bottom padding before it.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.data.PlaceDetailDto
import com.meltetra.app.util.HtmlText

internal class DescriptionItem(private val place: PlaceDetailDto) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        com.meltetra.app.util.GxNativeAd(Modifier.fillMaxWidth().padding(bottom = 10.dp))
        // A null description is replaced by the localized no-description string, so HtmlText
        // always gets some text.
        HtmlText(place.description ?: stringResource(R.string.place_detail_no_description))
    }
}
