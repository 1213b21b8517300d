package com.meltetra.app.util

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Ù…ÙˆÙ†Ø¯Ù„ Ø¨Ø±Ø§ÛŒ Ù†Ù…Ø§ÛŒØ´ Ø¢ÛŒØªÙ…â€ŒÙ‡Ø§ Ø¯Ø± Ù†ÙˆØ§Ø± Ù¾Ø§ÛŒÛŒÙ†ÛŒ
 * Ø´Ø§Ù…Ù„ Ù…Ø³ÛŒØ±ØŒ Ø¹Ù†ÙˆØ§Ù† Ùˆ Ø¢ÛŒÚ©ÙˆÙ† Ù‡Ø± Ø¯Ú©Ù…Ù‡ Ù†Ø§ÙˆØ¨Ø±ÛŒ
 */
data class NavigationItem(
    val route: String, // Ù…Ø³ÛŒØ± ØµÙØ­Ù‡
    val title: String, // Ø¹Ù†ÙˆØ§Ù† Ù†Ù…Ø§ÛŒØ´ÛŒ
    val icon: ImageVector // Ø¢ÛŒÚ©ÙˆÙ† Ù†Ù…Ø§ÛŒØ´ÛŒ
)
