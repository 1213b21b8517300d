package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

// Giriş yapılmamış profil ekranında ilk sekmeyi seçer (index 0).
internal class ProfileLoggedOutSelectFirstTab(private val tabIndex: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        // Index 0 is the first tab. The second-tab class sets 1.
        tabIndex.value = 0
    }
}
