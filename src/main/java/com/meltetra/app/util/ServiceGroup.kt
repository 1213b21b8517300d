/*
 * Groups a list of string items under a key, icon and title.
 */
package com.meltetra.app.util

import androidx.compose.ui.graphics.vector.ImageVector

data class ServiceGroup(
    val key: String,
    val icon: ImageVector,
    val title: String,
    val items: List<String>,
)
