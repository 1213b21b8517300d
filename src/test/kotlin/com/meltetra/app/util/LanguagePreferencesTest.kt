/*
 * With Robolectric's "de" qualifier as the system language, checks that ensureInitialLanguage
 * stores English with its display name. It also checks that a later call after saveLanguage("tr")
 * keeps Turkish, so the function only fills an empty choice.
 */
package com.meltetra.app.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.meltetra.app.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class LanguagePreferencesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    @Config(qualifiers = "de")
    fun firstStartStoresEnglishForAnUnsupportedSystemLanguageAndKeepsALaterChoice() = runBlocking {
        val prefs = LanguagePreferences(context)
        prefs.ensureInitialLanguage()
        assertEquals(LanguageUi("en", context.getString(R.string.language_en)), prefs.languageFlow.first())

        prefs.saveLanguage("tr", context.getString(R.string.language_tr))
        prefs.ensureInitialLanguage()
        assertEquals("tr", prefs.languageFlow.first()?.code)
    }
}
