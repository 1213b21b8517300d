/*
 * Wraps content in a Material 3 theme whose light color scheme takes its primary, secondary and
 * tertiary colors from MeltetraColors, while every other color keeps the lightColorScheme default.
 */
package com.meltetra.app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import com.meltetra.app.ui.components.MeltetraColors

private val colorScheme = lightColorScheme(
    primary = MeltetraColors.PrimaryColor,
    secondary = MeltetraColors.SecondaryColor,
    tertiary = MeltetraColors.TertiaryColor
)

@Composable
fun MelteTraTheme(content:@Composable () -> Unit){

    MaterialTheme(
        colorScheme = colorScheme,
        content=content
    )
}
