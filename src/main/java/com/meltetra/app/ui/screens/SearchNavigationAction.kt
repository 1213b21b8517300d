/*
 * Wraps navigation to the search route as a reusable no-argument callback.
 */
package com.meltetra.app.ui.screens

import androidx.navigation.NavController

private class SearchNavigationAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigate("search")
    }
}
