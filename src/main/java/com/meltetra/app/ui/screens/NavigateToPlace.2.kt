package com.meltetra.app.ui.screens

import androidx.navigation.NavController

import com.meltetra.app.data.PlaceDto

internal fun navigateToPlace(navController: NavController, place: PlaceDto) {
    // The id is appended as text, so id 42 gives "place/42".
    navController.navigate("place/" + place.id)
}
