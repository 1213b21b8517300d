/*
 * Draws the app's bottom bar: six fixed items, each with a plain route string, title and icon. The
 * highlighted item comes from the NavController's current back stack entry. That entry is observed
 * as Compose state, so the bar recomposes after every navigation. A tap navigates with the start
 * destination kept at the bottom of the stack. The pages popped above it have their state saved,
 * and the target route's saved state is restored. This makes each item behave like a separate tab
 * with its own history.
 */
package com.meltetra.app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Category
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.LocationCity
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.currentBackStackEntryAsState
import com.meltetra.app.R
import com.meltetra.app.util.NavigationItem

// Gradient indicator shown inside AnimatedVisibility
internal val navItemIndicator: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(
        Modifier
            .padding(top = 6.dp)
            .size(16.dp, 3.dp)
            .background(
                Brush.horizontalGradient(listOf(MeltetraColors.PrimaryColor, MeltetraColors.SecondaryColor)),
                CircleShape
            )
    )
}

/**
 * Bottom bar of the main screens. The current route is highlighted; a tap goes to the item's route
 * with the start destination kept below it, one copy per route, and that route's saved state.
 */
@Composable
fun BottomNavbar(navController: NavController) {
    // Routes here must equal the nav graph's route strings with any "?query" part removed, because
    // selection compares against that stripped form.
    val items = listOf(
        NavigationItem("home", stringResource(R.string.bottom_nav_home), Icons.Outlined.Home),
        NavigationItem("search", stringResource(R.string.bottom_nav_search), Icons.Outlined.Search),
        NavigationItem("categories", stringResource(R.string.bottom_nav_categories), Icons.Outlined.Category),
        NavigationItem("cities", stringResource(R.string.bottom_nav_cities), Icons.Outlined.LocationCity),
        NavigationItem("profile", stringResource(R.string.bottom_nav_profile), Icons.Outlined.Person),
        NavigationItem("settings", stringResource(R.string.bottom_nav_settings), Icons.Outlined.Settings),
    )
    // Delegated state: every back stack change recomposes the bar and recomputes which item is
    // selected.
    val backStackEntry by navController.currentBackStackEntryAsState()
    // Null before the graph has any entry; then every selected check below is false and no item is
    // highlighted.
    val destination = backStackEntry?.destination
    Surface(color = Color.White, shadowElevation = 8.dp) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // hierarchy walks from the destination up through its parent graphs, so an item also
            // lights when a nested graph's route matches. substringBefore('?') drops query
            // arguments, e.g. "search?query={q}" becomes "search" and matches the search item. The
            // final "== true" turns a null destination into false.
            items.forEach { item ->
                val selected = destination?.hierarchy?.any { it.route?.substringBefore('?') == item.route } == true
                val color = if (selected) MeltetraColors.PrimaryColor else MeltetraColors.DarkGray
                // weight(1f) gives each of the six items an equal share of the width, and Role.Tab
                // lets accessibility services announce items as tabs.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .selectable(selected = selected, role = Role.Tab) {
                            // Example: home → search → details, then a tap on cities. Search and
                            // details are popped above home with their state saved. A later tap on
                            // search brings back search and details as they were. launchSingleTop
                            // keeps a second tap on the current item from stacking a duplicate
                            // copy.
                            navController.navigate(item.route) {
                                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                launchSingleTop = true
                                restoreState = true
                            }
                        },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // No content description because the title Text below already names the item.
                    Icon(item.icon, contentDescription = null, tint = color)
                    Text(
                        item.title,
                        color = color,
                        fontSize = 10.sp,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The indicator is in the composition only for the selected item and animates
                    // in or out with AnimatedVisibility's default enter and exit transitions.
                    AnimatedVisibility(visible = selected, content = navItemIndicator)
                }
            }
        }
    }
}
