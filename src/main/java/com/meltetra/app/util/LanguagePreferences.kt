/*
 * Stores the chosen language as a code and display-name pair in a preferences DataStore and
 * exposes it as a flow. ensureInitialLanguage seeds the pair once from the device's primary
 * locale, and saveLanguage overwrites both keys together.
 */
package com.meltetra.app.util

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.meltetra.app.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.Locale

internal val Context.languageDataStore by preferencesDataStore(name = "language_prefs")

class LanguagePreferences(private val context: Context) {

    private val langFunc = LangFunction(context)

    val languageFlow: Flow<LanguageUi?> =
        context.languageDataStore.data.map { prefs ->
            val code = prefs[LANG_CODE_KEY]
            val name = prefs[LANG_NAME_KEY]
            // Both keys are required, so a code stored without a name still yields null.
            if (code != null && name != null) {
                LanguageUi(code = code, name = name)
            } else {
                null
            }
        }

    // Uygulama ilk açıldığında:
    suspend fun ensureInitialLanguage() {
        context.languageDataStore.edit { prefs ->
            if (LANG_CODE_KEY in prefs) return@edit

            // Sistem dili (örneğin "tr-TR", "en-US" vs.)
            val systemLocale =
                context.resources.configuration.locales[0]
            // Only the language part is kept, so "tr-TR" gives "tr"; Locale.ROOT avoids
            // locale-specific case rules such as the Turkish dotless i.
            var code = systemLocale.language.lowercase(Locale.ROOT)

            // For example, a device set to "de-DE" gives "de", which is unsupported, so "en" is
            // stored.
            code = if (code !in langFunc.getSupportLang()) {
                "en"
            } else {
                code
            }

            // The name is resolved in the device's current locale and saved as it is, so it won't
            // follow later locale changes.
            val localizedName = when (code) {
                "tr" -> context.getString(R.string.language_tr)
                "zh" -> context.getString(R.string.language_zh)
                else -> context.getString(R.string.language_en)
            }

            prefs[LANG_CODE_KEY] = code
            prefs[LANG_NAME_KEY] = localizedName
        }
    }

    // Kullanıcı dil seçtiğinde:
    suspend fun saveLanguage(code: String, name: String) {
        context.languageDataStore.edit { prefs ->
            prefs[LANG_CODE_KEY] = code
            prefs[LANG_NAME_KEY] = name
        }
    }

    companion object {
        private val LANG_CODE_KEY = stringPreferencesKey("app_language_code")
        private val LANG_NAME_KEY = stringPreferencesKey("app_language_name")
    }
}
