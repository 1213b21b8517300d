/*
 * Builds the app's top bar and its settings sheet. The bar is a white Surface with one row
 * (optional back button, title and subtitle taking the free width, optional profile and settings
 * buttons), an optional search field and an optional divider. The settings button only flips
 * settingsOpen; the sheet is composed after the Surface while that state is true, and each of its
 * rows closes it and navigates through the same NavController. Targets are plain route strings,
 * each pushed with launchSingleTop, and SettingsSheetSection and SettingsSheetRow give the sheet's
 * labels and rows a shared look.
 */
package com.meltetra.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.MailOutline
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.meltetra.app.R

/**
 * Top bar of the screens: back button, title and subtitle, profile and settings buttons, and a
 * search entry when onSearchClick is given (HomeScreen passes it as a trailing lambda). The
 * settings button opens a sheet leading to country choice, contact and settings.
 *
 * Positional order: navController, title, subtitle, showBack, showAdd. The back button shows only
 * when there is a screen to go back to and isHome is false. showAdd is taken for the callers that
 * pass it; this header has no add action.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MeltetraHeader(
    navController: NavController,
    title: String,
    subtitle: String? = null,
    showBack: Boolean = true,
    showAdd: Boolean = false,
    onBack: () -> Unit = { navController.popBackStack() },
    showMenuButton: Boolean = true,
    showProfile: Boolean = false,
    showSearch: Boolean = true,
    showBottomBorder: Boolean = false,
    isHome: Boolean = false,
    onSearchClick: (() -> Unit)? = null
) {
    // Held with remember, so it lasts while this header stays in composition and is closed again
    // when the header re-enters it.
    var settingsOpen by remember { mutableStateOf(false) }
    // All three must hold: showBack true with isHome false on the first screen of the stack, where
    // previousBackStackEntry is null, still hides the button.
    val canGoBack = showBack && !isHome && navController.previousBackStackEntry != null

    Surface(color = Color.White) {
        Column(Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (canGoBack) {
                    // Defaults to popBackStack on the same navController; an onBack passed by the
                    // caller replaces it entirely.
                    IconButton(onClick = onBack) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.header_back_button_desc),
                            tint = MeltetraColors.PremiumBlack
                        )
                    }
                }
                // weight(1f) gives the title column all the width the icons leave, so a long title
                // ellipsizes instead of pushing the buttons off the row.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp)
                ) {
                    Text(
                        title,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.ExtraBold,
                        color = MeltetraColors.PremiumBlack,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // A null or blank subtitle adds no second line, so the title stands alone.
                    if (!subtitle.isNullOrBlank()) {
                        Text(
                            subtitle,
                            style = MaterialTheme.typography.bodySmall,
                            color = MeltetraColors.DarkGray,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                if (showProfile) {
                    // launchSingleTop keeps a second profile entry from being pushed when profile
                    // is already on top of the stack.
                    IconButton(onClick = { navController.navigate("profile") { launchSingleTop = true } }) {
                        Icon(
                            Icons.Outlined.Person,
                            contentDescription = stringResource(R.string.bottom_nav_profile),
                            tint = MeltetraColors.PremiumBlack
                        )
                    }
                }
                if (showMenuButton) {
                    // Only sets state; the sheet itself is composed further down.
                    IconButton(onClick = { settingsOpen = true }) {
                        Icon(
                            Icons.Outlined.Settings,
                            contentDescription = stringResource(R.string.header_settings_button_desc),
                            tint = MeltetraColors.PremiumBlack
                        )
                    }
                }
            }
            // showSearch defaults to true, so the field appears whenever onSearchClick is given
            // unless showSearch is set to false.
            if (showSearch && onSearchClick != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, end = 15.dp, bottom = 12.dp)
                        .background(MeltetraColors.LightGray2, RoundedCornerShape(14.dp))
                        .clickable(onClick = onSearchClick)
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Icon(Icons.Outlined.Search, contentDescription = null, tint = MeltetraColors.DarkGray)
                    Text(stringResource(R.string.header_search_placeholder), color = MeltetraColors.DarkGray)
                }
            }
            // Drawn only when showBottomBorder is true, below the search field when that is shown.
            if (showBottomBorder) HorizontalDivider(color = MeltetraColors.MediumGray)
        }
    }

    // Composed outside the Surface; ModalBottomSheet shows in its own window, so where it sits in
    // this function does not change the header layout.
    if (settingsOpen) {
        // Dismissing by swipe or outside tap resets the state, and the sheet leaves composition.
        ModalBottomSheet(onDismissRequest = { settingsOpen = false }, containerColor = Color.White) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // Sets settingsOpen to false before navigating, so the sheet closes as the new
                // screen opens; every row below goes through this.
                val open: (String) -> Unit = { route ->
                    settingsOpen = false
                    navController.navigate(route) { launchSingleTop = true }
                }
                Text(
                    stringResource(R.string.settings_sheet_title),
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.ExtraBold,
                    color = MeltetraColors.PremiumBlack
                )
                // Section labels only group the rows and take no taps.
                SettingsSheetSection(stringResource(R.string.settings_sheet_section_preferences))
                // The routes "country_select", "contact" and "settings" must match destinations
                // registered with navController, or navigate throws.
                SettingsSheetRow(
                    Icons.Outlined.Public,
                    stringResource(R.string.settings_sheet_change_country_title),
                    stringResource(R.string.settings_sheet_change_country_subtitle)
                ) { open("country_select") }
                SettingsSheetSection(stringResource(R.string.settings_sheet_section_general))
                SettingsSheetRow(
                    Icons.Outlined.MailOutline,
                    stringResource(R.string.settings_sheet_contact_title),
                    stringResource(R.string.settings_sheet_contact_subtitle)
                ) { open("contact") }
                SettingsSheetRow(
                    Icons.Outlined.Settings,
                    stringResource(R.string.settings_sheet_settings_title),
                    stringResource(R.string.settings_sheet_settings_subtitle)
                ) { open("settings") }
            }
        }
    }
}

/**
 * Section label whose top padding separates it from the row above.
 */
@Composable
private fun SettingsSheetSection(text: String) {
    Text(
        text,
        modifier = Modifier.padding(top = 10.dp),
        style = MaterialTheme.typography.labelLarge,
        color = MeltetraColors.DarkGray
    )
}

/**
 * One tappable sheet row: the whole rounded background is the tap target because clickable comes
 * before the inner padding. Its icons have no content description, so the title and subtitle are
 * what accessibility services read.
 */
@Composable
private fun SettingsSheetRow(icon: ImageVector, title: String, subtitle: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MeltetraColors.LightGray2, RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Icon(icon, contentDescription = null, tint = MeltetraColors.PrimaryColor)
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.Bold, color = MeltetraColors.PremiumBlack)
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MeltetraColors.DarkGray)
        }
        // The trailing chevron is decoration only.
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = MeltetraColors.DarkGray)
    }
}
