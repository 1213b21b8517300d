/*
 * Draws the pager for the owner places list, with a "page/total" label. The previous and next
 * actions are kept with remember and are rebuilt only when the state objects passed to remember
 * change, not when their values change.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.meltetra.app.ui.components.GXPager

internal class OwnerPlacesPagerItem(
    private val ownerPlacesPage: MutableState<Int>,
    private val ownerPlacesTotalPages: MutableState<Int>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // On page 2 of 3 both buttons are enabled, and on page 3 of 3 only previous is enabled.
        val hasPrevious = ownerPlacesPage.value > 1
        val hasNext = ownerPlacesPage.value < ownerPlacesTotalPages.value
        GXPager(
            hasPrevious = hasPrevious,
            hasNext = hasNext,
            label = "${ownerPlacesPage.value}/${ownerPlacesTotalPages.value}",
            onPrevious = remember(ownerPlacesPage) { DecrementOwnerPlacesPage(ownerPlacesPage) },
            onNext = remember(ownerPlacesPage, ownerPlacesTotalPages) {
                IncrementOwnerPlacesPage(ownerPlacesPage, ownerPlacesTotalPages)
            },
        )
    }
}
