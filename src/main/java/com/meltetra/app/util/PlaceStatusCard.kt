package com.meltetra.app.util

/**
 * کلاس داده برای نمایش وضعیت باز/بسته در کارت‌ها
 */
data class PlaceStatusCard(
    val label: String,
    val isOpen: Boolean
)
