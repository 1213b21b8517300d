package com.meltetra.app.util

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.meltetra.app.ui.components.MeltetraColors

/**
 * Bold title at the top of a card or dialog section.
 */
@Composable
fun GXSectionTitle(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.ExtraBold,
        color = MeltetraColors.PremiumBlack
    )
}
