/*
 * Draws one row of the main places list: the card for items[index], whose tap goes through
 * ListViewContentPlaceTap for ad gating, plus a native ad below every fourth card.
 */
package com.meltetra.app.ui.screens

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.card.PlaceCard
import com.meltetra.app.util.GxNativeAd
import com.meltetra.app.util.InterstitialAdManager
import com.meltetra.app.util.RewardedAdManager

internal class ListViewContentItem(
    private val items: List<PlaceDto>,
    private val viewModel: AppStateViewModel,
    private val rewardedAdManager: RewardedAdManager,
    private val activity: Activity,
    private val interstitialAdManager: InterstitialAdManager,
    private val onPlaceClick: (PlaceDto) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val place = items[index]
        // Each composition builds a new tap handler bound to this place and to the shared view
        // model.
        PlaceCard(
            place,
            ListViewContentPlaceTap(viewModel, rewardedAdManager, activity, interstitialAdManager, onPlaceClick, place),
            viewModel,
        )
        // Uses the one-based position, so indices 3, 7 and 11 (positions 4, 8 and 12) get an ad.
        if ((index + 1) % 4 == 0) {
            GxNativeAd(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
            )
        }
    }
}
