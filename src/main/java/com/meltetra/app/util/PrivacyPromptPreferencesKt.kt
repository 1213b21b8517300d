@file:JvmName("PrivacyPromptPreferencesKt")

package com.meltetra.app.util

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * Top-level delegate, so every caller shares one DataStore for "app_prefs".
 */
internal val Context.appDataStore by preferencesDataStore(name = "app_prefs")
