/*
 * Records whether the privacy prompt was seen as one boolean in the app_prefs DataStore; markSeen
 * sets it and seenFlow observes it.
 */
package com.meltetra.app.util

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate gives a single shared DataStore per process for the app_prefs file.
 */
internal val Context.appDataStore by preferencesDataStore(name = "app_prefs")

class PrivacyPromptPreferences(private val context: Context) {
    // Emits again after each edit, and an absent key reads as false.
    val seenFlow: Flow<Boolean> = context.appDataStore.data.map { preferences: Preferences ->
        preferences[SEEN_KEY] ?: false
    }

    suspend fun markSeen() {
        context.appDataStore.edit { preferences ->
            preferences[SEEN_KEY] = true
        }
    }

    companion object {
        private val SEEN_KEY: Preferences.Key<Boolean> = booleanPreferencesKey("privacy_prompt_seen")
    }
}
