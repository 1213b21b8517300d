/*
 * Keeps one user profile as Gson JSON under a single DataStore key. saveUser overwrites it,
 * clearUser empties the store, and userFlow decodes each new snapshot.
 */
package com.meltetra.app.util

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.meltetra.app.data.UserProfileDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class UserPreferences(private val context: Context) {

    companion object {
        // In the companion, so every UserPreferences shares the one DataStore of "user_prefs".
        private val Context.dataStore by preferencesDataStore(name = "user_prefs")
        val USER_JSON = stringPreferencesKey("user_json")
    }

    val userFlow: Flow<UserProfileDto?> = context.dataStore.data.map { prefs ->
        val json = prefs[USER_JSON]
        json?.let {
            // Unparseable JSON becomes null rather than failing the flow, as does an absent key.
            runCatching { Gson().fromJson(it, UserProfileDto::class.java) }.getOrNull()
        }
    }

    suspend fun saveUser(user: UserProfileDto) {
        context.dataStore.edit { prefs ->
            prefs[USER_JSON] = Gson().toJson(user)
        }
    }

    suspend fun clearUser() {
        // Removes every key in the store, not only USER_JSON.
        context.dataStore.edit { it.clear() }
    }
}
