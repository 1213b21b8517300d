/*
 * Back-navigation callback that pops the current destination off the navigation controller's back
 * stack.
 */
package com.meltetra.app.ui.screens

import androidx.navigation.NavHostController

internal class PopBackStackAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
