/*
 * Navigates to a place's detail route, which is "place/" followed by the place id.
 */
package com.meltetra.app.ui.screens

import androidx.navigation.NavController
import com.meltetra.app.data.PlaceDto

private class NavigateToPlace(
    private val navController: NavController,
    private val place: PlaceDto,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("place/${place.id}")
    }
}

/**
 * Builds the same route as NavigateToPlace, as a plain function.
 */
internal fun navigateToPlace(navController: NavController, place: PlaceDto) {
    navController.navigate("place/" + place.id)
}
