/*
 * Keeps an ad-free window as an end time in milliseconds in a preferences DataStore. Writing sets
 * the end time from now; reads take the stored value once, with a missing key read as 0.
 */
package com.meltetra.app.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

private val Context.adsDataStore: DataStore<Preferences> by preferencesDataStore("ads_prefs")

class AdPreferences(private val context: Context) {

    companion object {
        val NO_ADS_UNTIL = longPreferencesKey("no_ads_until")
    }

    suspend fun activateNoAds(minutes: Int = 5) {
        // The default 5 minutes ends the window 300,000 ms from now, overwriting any earlier end
        // time.
        val until = System.currentTimeMillis() + minutes * 60_000L
        context.adsDataStore.edit { prefs ->
            prefs[NO_ADS_UNTIL] = until
        }
    }

    suspend fun isNoAdsActive(): Boolean {
        val until = context.adsDataStore.data
            .map { prefs -> prefs[NO_ADS_UNTIL] ?: 0L }
            .first()
        // Once the current time reaches the stored time, the window counts as over.
        return System.currentTimeMillis() < until
    }

    suspend fun getNoAdsUntil(): Long {
        return context.adsDataStore.data
            .map { prefs -> prefs[NO_ADS_UNTIL] ?: 0L }
            .first()
    }
}
