/*
 * Wraps a NavController as a no-argument callback that pops the back stack.
 */
package com.meltetra.app.ui.screens

import androidx.navigation.NavController

internal class PlaceListBackAction(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
