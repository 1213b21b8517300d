/*
 * No-argument callback that sets the shared expanded state to true; calling it again changes
 * nothing.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class FavoriteSortExpandAction(private val favoriteSortExpanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        favoriteSortExpanded.value = true
    }
}
