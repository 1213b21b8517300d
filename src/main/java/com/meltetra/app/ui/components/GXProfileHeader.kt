package com.meltetra.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.meltetra.app.R

// Content of the profile logout text button
internal val profileHdrLogoutA: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.profile_logout), fontWeight = FontWeight.ExtraBold)
}
