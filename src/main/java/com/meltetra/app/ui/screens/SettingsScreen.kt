/*
 * Builds the settings screen as a scrollable column of clickable cards grouped under section
 * headers, where most cards navigate to a string route and one opens a language bottom sheet. Two
 * pieces of state drive the screen: showLanguageSheet, set by the language card and cleared by the
 * sheet's callbacks, and remainingTime, refreshed once a second from AdPreferences. remainingTime
 * sets the text and enabled flag of the rewarded-ad card, so that card can only be tapped while no
 * ad-free period is running. The rewarded ad is loaded once when the screen enters composition,
 * and it must be ready before show is called. SettingsSection, SettingsItem and InfoRow are
 * private building blocks used only by SettingsScreen.
 */
package com.meltetra.app.ui.screens

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CardGiftcard
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.DarkMode
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material.icons.outlined.PrivacyTip
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.meltetra.app.R
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraHeader
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.LanguageBottomSheet
import com.meltetra.app.ui.components.ToastType
import com.meltetra.app.util.AdPreferences
import com.meltetra.app.util.MeltetraColumnLayout
import com.meltetra.app.util.LangFunction
import com.meltetra.app.util.LanguageUi
import com.meltetra.app.util.RewardedAdManager
import com.meltetra.app.util.formatTime
import com.meltetra.app.util.getAppVersion
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SettingsScreen(
    navController: NavController,
    viewModel: AppStateViewModel
) {
    // Held in remember, so the flag survives recomposition; it becomes true from the language card
    // and false again on selection or dismissal.
    var showLanguageSheet by remember { mutableStateOf(false) }
    // The collected language can be null, and in that case the sheet below is not drawn even when
    // showLanguageSheet is true.
    val language by viewModel.language.collectAsState()

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Unlike the helpers below, this is built anew on every recomposition because it is not
    // wrapped in remember.
    val liveLanguage = LangFunction(context)
    // Remembered so the same manager instance, and any ad it has loaded, persists across
    // recompositions; isReady and show below rely on that instance.
    val rewardManager = remember { RewardedAdManager() }
    val adPreferences = remember { AdPreferences(context) }
    // Precondition: the composition's context must be an Activity, otherwise this cast throws
    // ClassCastException.
    val activity = context as Activity

    // Remaining ad-free time in milliseconds, where 0 means no period is active; the rewarded
    // card's enabled check compares against exactly 0L.
    var remainingTime by remember { mutableLongStateOf(0L) }

    // Preload the rewarded ad, then refresh the remaining ad-free time every second
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the effect runs once per entry into composition, and load runs once
        // before the polling loop starts.
        rewardManager.load(activity)
        while (true) {
            val noAdsUntil = adPreferences.getNoAdsUntil()
            val now = System.currentTimeMillis()
            // Example: if noAdsUntil is 90,000 ms after now, remainingTime becomes 90,000; once
            // that moment has passed the difference is negative and is clamped to 0, which
            // re-enables the card.
            remainingTime = (noAdsUntil - now).coerceAtLeast(0L)
            // delay is the loop's suspension point, so cancelling the effect when the screen
            // leaves composition ends this otherwise endless loop.
            delay(1000)
        }
    }

    /* ================= UI ================= */

    Scaffold(
        topBar = {
            MeltetraHeader(
                navController = navController,
                title= stringResource(R.string.settings_title),
                subtitle= stringResource(R.string.settings_subtitle),
                showMenuButton = false,
                showBack = true,
                onBack = { navController.popBackStack() }
            )
        },
        containerColor = MeltetraColors.LightGray2
    ) { paddingValues ->

        MeltetraColumnLayout(
            paddingValues,
            true,
            top = 15.dp,
            horizontalPadding = 15.dp,
            bottom = 15.dp
        ) {

            // Scrolling is applied to this inner column, and each child is separated by 14.dp.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start
            ) {

                /* ===== GENERAL ===== */

                SettingsSection(stringResource(R.string.settings_section_general))

                SettingsItem(
                    icon = Icons.Outlined.Public,
                    title = stringResource(R.string.settings_item_country_title),
                    subtitle = stringResource(R.string.settings_item_country_sub),
                ) {
                    // Route strings must match destinations registered in the NavController's
                    // graph, or navigate fails at runtime.
                    navController.navigate("country_select")
                }

                // The subtitle shows the name of the current language code and is passed null when
                // language is null.
                SettingsItem(
                    icon = Icons.Outlined.Language,
                    title = stringResource(R.string.settings_item_language),
                    subtitle = liveLanguage.languageName(language?.code),
                ) {
                    showLanguageSheet = true
                }

                SettingsItem(
                    icon = Icons.Outlined.DarkMode,
                    title = stringResource(R.string.settings_item_theme),
                    subtitle = stringResource(R.string.settings_theme_subtitle),
                ) {
                }

                // Because remainingTime changes every second, this title is recomposed each second
                // with the new formatted countdown while a period is active.
                SettingsItem(
                    icon = Icons.Outlined.CardGiftcard,
                    title = if (remainingTime > 0) {
                        stringResource(
                            R.string.no_ads_active,
                            formatTime(remainingTime)
                        )
                    } else {
                        stringResource(R.string.no_ads_title)
                    },
                    subtitle = if (remainingTime > 0) {
                        stringResource(R.string.no_ads_sub_active)
                    } else {
                        stringResource(R.string.no_ads_sub_inactive)
                    },
                    enabled = remainingTime == 0L,
                ) {
                    // Reachable only when remainingTime is 0, because the card's click is disabled
                    // otherwise; if no ad has finished loading, the user gets a toast instead.
                    if (rewardManager.isReady()) {
                        rewardManager.show(activity) {
                            // The reward callback launches activateNoAds in the screen's coroutine
                            // scope; the polling loop then picks up the new end time within about
                            // one second.
                            coroutineScope.launch {
                                adPreferences.activateNoAds(5)
                            }
                        }
                    } else {
                        // The text is read through context.getString because this click lambda is
                        // not a composable scope, so stringResource is not available here.
                        MeltetraToastController.show(
                            context.getString(R.string.reward_ad_loading),
                            ToastType.INFO
                        )
                    }
                }

                Divider()

                /* ===== APP ===== */
                SettingsSection(stringResource(R.string.settings_section_app))

                SettingsItem(
                    icon = Icons.Outlined.Info,
                    title = stringResource(R.string.settings_item_about),
                    subtitle = stringResource(R.string.settings_about_subtitle),
                ) {
                    navController.navigate("about")
                }

                SettingsItem(
                    icon = Icons.Outlined.Description,
                    title = stringResource(R.string.settings_item_terms),
                ) {
                    navController.navigate("terms")
                }

                SettingsItem(
                    icon = Icons.Outlined.PrivacyTip,
                    title = stringResource(R.string.settings_item_privacy),
                ) {
                    navController.navigate("privacy")
                }

                Divider()

                /* ===== SUPPORT ===== */
                SettingsSection(stringResource(R.string.settings_section_support))

                SettingsItem(
                    icon = Icons.Outlined.Email,
                    title = stringResource(R.string.settings_item_contact),
                    subtitle = stringResource(R.string.settings_contact_subtitle),
                ) {
                    navController.navigate("contact")
                }

                Divider()

                /* ===== APP INFO ===== */
                SettingsSection(stringResource(R.string.settings_section_app_info))

                // The version comes from getAppVersion, while the platform label is a fixed
                // string.
                InfoRow(stringResource(R.string.settings_label_version), getAppVersion())
                InfoRow(stringResource(R.string.settings_label_platform), "Android")

                Spacer(Modifier.height(8.dp))
            }
        }
    }

    /* ================= LANGUAGE SHEET ================= */

    if (showLanguageSheet) {
        // The lambda parameter code below shadows this outer code; the sheet receives the current
        // code as its initial selection.
        language?.code?.let { code ->
            LanguageBottomSheet(
                initialLanguage = code,
                onLanguageSelected = { code, name ->
                    viewModel.changeLanguage(code, name)
                    showLanguageSheet = false
                },
                onDismiss = { showLanguageSheet = false }
            )
        }
    }

}

/* =========================================================
   REUSABLE COMPONENTS
   ========================================================= */

@Composable
private fun SettingsSection(title: String) {
    // Section headers are plain text in the primary color with a small start inset so they line up
    // with the cards.
    Text(
        text = title,
        style = MaterialTheme.typography.titleSmall,
        modifier = Modifier.padding(start = 4.dp, bottom = 2.dp),
        color = MeltetraColors.PrimaryColor
    )
}

/**
 * Draws one tappable white card row made of an icon, a title with an optional subtitle, and a
 * trailing chevron. When enabled is false, the clickable modifier ignores taps, but nothing in
 * this code changes the card's look. The subtitle line is left out entirely when it is null.
 */
@Composable
private fun SettingsItem(
    icon: ImageVector,
    title: String,
    subtitle: String? = null,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                enabled = enabled,
                onClick = onClick
            ),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(3.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            // The content description is null, so accessibility services treat the icon as
            // decorative and read only the texts.
            Icon(icon, null, Modifier.size(22.dp), tint = MeltetraColors.PrimaryColor)
            Spacer(Modifier.width(14.dp))

            // weight(1f) lets the text column take all width left after the icons, which pins the
            // chevron to the end edge.
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.bodyLarge)
                if (subtitle != null) {
                    Text(
                        subtitle,
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.Gray
                    )
                }
            }

            // The chevron is drawn on every item, including disabled ones and those whose onClick
            // does nothing.
            Icon(Icons.Outlined.ChevronRight, null, tint = Color.Gray)
        }
    }
}

@Composable
private fun InfoRow(
    label: String,
    value: String
) {
    // SpaceBetween pushes the label to the start and the value to the end edge, and Top aligns
    // both when a text wraps.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(label, color = Color.Gray)
        Text(value)
    }
}
