/*
 * Holds the app's fixed palette as Compose Color constants, each written as a 0xAARRGGBB literal,
 * so screens share one set of brand, gray, status and text colors.
 */
package com.meltetra.app.ui.components

import androidx.compose.ui.graphics.Color

object MeltetraColors {
    val PrimaryColor = Color(0xFF1C4FDF)
    val SecondaryColor = Color(0xFF00BCD4)
    val TertiaryColor = Color(0xFF60A5FA)

    val LightGray2 = Color(0xFFF8F9FA)
    /**
     * Unlike the other entries, its alpha byte is 0xEE rather than 0xFF, so this gray is slightly
     * translucent.
     */
    val SoftGray = Color(0xEEDBDBDB)
    val MediumGray = Color(0xFFE9ECEF)
    val DarkGray = Color(0xFF6C757D)

    val StarGold = Color(0xFFFFB800)

    val PremiumBlack = Color(0xFF212529)
    val CardBackground = Color(0xFFFFFFFF)

    val GradientRed = Color(0xFFE23744)
    val GradientOrange = Color(0xFFFF6B35)
    val GradientGreen = Color(0xFF4CAF50)

    val Success = Color(0xFF2ECC71)
    val Error = Color(0xFFE74C3C)
    val Info = Color(0xFF3498DB)
    val Warning = Color(0xFFF39C12)

    val TextPrimary = Color(0xFF1A1A1A)
    val TextSecondary = Color(0xFF757575)
}
