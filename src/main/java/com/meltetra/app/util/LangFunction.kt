/*
 * Maps the three supported language codes to display names, read from string resources once at
 * construction. A null or unknown code shows as English.
 */
package com.meltetra.app.util

import android.content.Context
import androidx.compose.runtime.Composable
import com.meltetra.app.R

class LangFunction(context: Context) {
    private val turkish: String = context.getString(R.string.language_tr)
    private val english: String = context.getString(R.string.language_en)
    private val chinese: String = context.getString(R.string.language_zh)

    /**
     * These codes must match the when branches here and in LanguagePreferences.
     */
    private val supportLang: List<String> = listOf("tr", "en", "zh")

    @Composable
    fun languageName(code: String?): String {
        return when (code) {
            "zh" -> chinese
            "tr" -> turkish
            else -> english
        }
    }

    fun getSupportLang(): List<String> {
        return supportLang
    }
}
