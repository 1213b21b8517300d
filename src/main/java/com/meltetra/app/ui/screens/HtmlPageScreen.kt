/*
 * Shows a static page stored as a raw resource. The file is read into a String once per page id,
 * and HtmlText renders it inside a scrolling column under the header. Title and subtitle are
 * string ids resolved on each composition, so one composable serves every such page.
 */
package com.meltetra.app.ui.screens

import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.ui.components.MeltetraHeader
import com.meltetra.app.util.HtmlText
import com.meltetra.app.util.MeltetraColumnLayout

/**
 * A page of the app kept as raw HTML (About, Terms, Privacy), shown with HtmlText.
 */
@Composable
fun HtmlPageScreen(
    navController: NavController,
    @StringRes title: Int,
    @StringRes subtitle: Int,
    @RawRes page: Int
) {
    val context = LocalContext.current
    // Keyed on page, so the file is read again only when a different page id comes in. The read is
    // synchronous, during composition. use closes the reader even if the read throws, and an
    // unknown id makes openRawResource throw.
    val html = remember(page) {
        context.resources.openRawResource(page).bufferedReader().use { it.readText() }
    }

    Scaffold(
        topBar = {
            MeltetraHeader(
                navController = navController,
                title = stringResource(title),
                subtitle = stringResource(subtitle),
                showMenuButton = false
            )
        },
        containerColor = MeltetraColors.LightGray2
    ) { paddingValues ->
        MeltetraColumnLayout(paddingValues, scrollable = true, top = 15.dp, bottom = 15.dp) {
            // The whole page is passed to HtmlText as one string and scrolls with the column.
            HtmlText(html)
        }
    }
}
