package com.meltetra.app.util

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate keeps one DataStore per process for "country_prefs", apart from "user_prefs", which
 * logging out clears whole.
 */
internal val Context.countryDataStore by preferencesDataStore(name = "country_prefs")

class CountryPreferences(private val context: Context) {

    companion object {
        /**
         * Saved values are found by these key names, so renaming one loses the stored selection.
         */
        private val KEY_COUNTRY_CODE = stringPreferencesKey("country_code")
        private val KEY_COUNTRY_NAME = stringPreferencesKey("country_name")
    }

    // Emits the saved (code, name) pair, or null until both are stored
    val selectedCountry: Flow<Pair<String, String>?> = context.countryDataStore.data
        .map { preferences ->
            val code = preferences[KEY_COUNTRY_CODE]
            val name = preferences[KEY_COUNTRY_NAME]
            if (code != null && name != null) {
                code to name
            } else {
                null
            }
        }

    suspend fun saveCountry(code: String, name: String) {
        // Both keys change in one edit transaction, so collectors never see a new code paired with
        // an old name.
        context.countryDataStore.edit { preferences ->
            preferences[KEY_COUNTRY_CODE] = code
            preferences[KEY_COUNTRY_NAME] = name
        }
    }
}
