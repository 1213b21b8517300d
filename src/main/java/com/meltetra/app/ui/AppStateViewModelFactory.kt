/*
 * Builds AppStateViewModel for ViewModelProvider, passing on the caller's network monitor and
 * preference objects while creating a new PlacesRepository and a CountryPreferences bound to the
 * application context. A request for any other class throws IllegalArgumentException.
 */
package com.meltetra.app.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltetra.app.data.PlacesRepository
import com.meltetra.app.util.CountryPreferences
import com.meltetra.app.util.LanguagePreferences
import com.meltetra.app.util.NetworkMonitor
import com.meltetra.app.util.UserPreferences

class AppStateViewModelFactory(
    private val context: Context,
    private val networkMonitor: NetworkMonitor,
    private val userPreferences: UserPreferences,
    private val languagePrefs: LanguagePreferences
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of AppStateViewModel, such as
        // ViewModel itself, so the unchecked cast to T still holds.
        if (modelClass.isAssignableFrom(AppStateViewModel::class.java)) {
            return AppStateViewModel(
                PlacesRepository(),
                CountryPreferences(context.applicationContext),
                networkMonitor,
                userPreferences,
                languagePrefs
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
