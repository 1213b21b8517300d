/*
 * Holds a NavController and a route, and navigates to that route on each invocation, as a
 * no-argument callback.
 */
package com.meltetra.app.ui.screens

import androidx.navigation.NavController

private class PlaceGridNavigate(
    private val navController: NavController,
    private val route: String
) : Function0<Unit> {
    override fun invoke() {
        navController.navigate(route)
    }
}
