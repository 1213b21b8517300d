/*
 * Steps the owner places page back by one, never going below page 1.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class DecrementOwnerPlacesPage(
    private val ownerPlacesPage: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke() {
        ownerPlacesPage.value = (ownerPlacesPage.value - 1).coerceAtLeast(1)
    }
}
