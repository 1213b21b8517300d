package com.meltetra.app.ui.components

import androidx.compose.runtime.Composable

// Empty composable slot
internal val tabBarTrailingA: @Composable () -> Unit = {}
