/*
 * Advances the owner places page by one, but never past the total page count held in the second
 * state.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class IncrementOwnerPlacesPage(
    private val ownerPlacesPage: MutableState<Int>,
    private val ownerPlacesTotalPages: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke() {
        // For example, on page 3 of 3 the page stays at 3, and on page 2 of 3 it becomes 3.
        ownerPlacesPage.value = (ownerPlacesPage.value + 1).coerceAtMost(ownerPlacesTotalPages.value)
    }
}
