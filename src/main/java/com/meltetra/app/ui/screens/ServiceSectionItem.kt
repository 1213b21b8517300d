/*
 * Draws one service section as a card in a lazy list item, passing along the place id and a stored
 * coroutine scope.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.meltetra.app.data.PlaceDetailDto
import com.meltetra.app.ui.card.ServiceSectionCard
import com.meltetra.app.util.ServiceSection
import kotlinx.coroutines.CoroutineScope

internal class ServiceSectionItem(
    private val section: ServiceSection,
    private val place: PlaceDetailDto,
    private val scope: CoroutineScope
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // this.scope selects the CoroutineScope property, because the parameter named scope is the
        // LazyItemScope.
        ServiceSectionCard(section, place.id, this.scope)
    }
}
