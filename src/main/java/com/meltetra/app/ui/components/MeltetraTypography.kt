package com.meltetra.app.ui.components

import androidx.compose.material3.Typography

// Text styles read outside MaterialTheme (the Material 3 defaults)
val MeltetraTypography = Typography()
