/*
 * Opens a place's screen by navigating to the "place/" route followed by that place's id.
 */
package com.meltetra.app.ui.screens

import androidx.navigation.NavController
import com.meltetra.app.data.OwnerPlaceDto

internal class NavigateToPlaceAction(
    private val navController: NavController,
    private val place: OwnerPlaceDto,
) : Function0<Unit> {
    override fun invoke() {
        navController.navigate("place/${place.id}")
    }
}
