package com.meltetra.app.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * The app's version name, as the settings screen shows it.
 */
@Composable
fun getAppVersion(): String = DeviceInfo.appVersionName(LocalContext.current)
