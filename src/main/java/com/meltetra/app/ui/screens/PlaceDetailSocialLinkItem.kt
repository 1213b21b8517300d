/*
 * Renders one social-link row in a lazy list. The index selects an entry from items, which
 * SocialLinkCard then draws, and an index outside the list throws.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.meltetra.app.data.PlaceSocialDto
import com.meltetra.app.ui.card.SocialLinkCard

internal class PlaceDetailSocialLinkItem(
    private val items: List<PlaceSocialDto>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        val placeSocialDto = items[index]
        SocialLinkCard(link = placeSocialDto)
    }
}
