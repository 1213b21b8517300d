@file:JvmName("LanguagePreferencesKt")

package com.meltetra.app.util

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate keeps one DataStore per process for "language_prefs".
 */
internal val Context.languageDataStore by preferencesDataStore(name = "language_prefs")
