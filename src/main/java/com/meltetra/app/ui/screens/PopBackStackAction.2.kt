package com.meltetra.app.ui.screens

import androidx.navigation.NavController

/**
 * Callback object that pops the current destination; the Boolean result from popBackStack is
 * ignored.
 */
internal class PopBackStackAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
