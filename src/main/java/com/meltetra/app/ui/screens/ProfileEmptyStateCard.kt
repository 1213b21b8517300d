package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.meltetra.app.ui.card.GXCard
import com.meltetra.app.ui.components.MeltetraColors

/** A card with one line of text, for a profile list that has nothing to show. */
@Composable
internal fun ProfileEmptyStateCard(text: String) {
    GXCard(Modifier.fillMaxWidth()) {
        Text(text, Modifier.fillMaxWidth().padding(20.dp), color = MeltetraColors.DarkGray, textAlign = TextAlign.Center)
    }
}
