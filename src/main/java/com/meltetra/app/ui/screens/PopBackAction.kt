/*
 * Builds a callback that pops the top destination off the navigation back stack.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
private fun PopBackAction(navController: NavController): () -> Unit {
    return {
        navController.popBackStack()
    }
}
