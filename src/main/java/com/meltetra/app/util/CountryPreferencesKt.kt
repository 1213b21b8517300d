package com.meltetra.app.util

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate keeps one DataStore per process for "country_prefs", apart from "user_prefs", which
 * logging out clears whole.
 */
internal val Context.dataStore by preferencesDataStore(name = "country_prefs")
