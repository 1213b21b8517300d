package com.meltetra.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.meltetra.app.ui.components.MeltetraColors

/** A grey block the size of a PlaceCard, shown while a page of places loads. */
@Composable
internal fun PlaceCardPlaceholder() {
    Spacer(Modifier.fillMaxWidth().height(104.dp).background(MeltetraColors.MediumGray, RoundedCornerShape(12.dp)))
}
