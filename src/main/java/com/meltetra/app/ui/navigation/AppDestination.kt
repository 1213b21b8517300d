package com.meltetra.app.ui.navigation

/**
 * Routes that are built from a base and an argument, e.g. "place/42".
 */
sealed class AppDestination(val route: String) {
    data object PlaceDetails : AppDestination("place")
}
