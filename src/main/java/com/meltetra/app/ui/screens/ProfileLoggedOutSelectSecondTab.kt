package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

// Giriş yapılmamış profil ekranında ikinci sekmeyi seçer (index 1).
internal class ProfileLoggedOutSelectSecondTab(private val tabIndex: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        // Index 1 is the second tab, pairing with 0 from the first-tab class.
        tabIndex.value = 1
    }
}
