/*
 * Draws one row of the sheet's place list: a numbered PlaceListItem, highlighted when its id
 * matches selectedPlaceId, with a plain tap handler and no ad gating, plus a native ad after every
 * fifth row.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.util.GxNativeAd

internal class ListViewSheetItem(
    private val items: List<PlaceDto>,
    private val selectedPlaceId: Long?,
    private val onItemClick: (PlaceDto) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        PlaceListItem(
            item,
            selectedPlaceId != null && item.id == selectedPlaceId,
            ListViewSheetPlaceTap(onItemClick, item),
            index + 1,
        )
        // Ads follow one-based positions 5, 10 and 15, that is indices 4, 9 and 14, matching the
        // number passed to PlaceListItem.
        if ((index + 1) % 5 == 0) {
            GxNativeAd(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
            )
        }
    }
}
