/*
 * Hosts the app's Compose UI in one activity and applies the user's saved language before any
 * resources load. attachBaseContext reads the stored language synchronously and wraps the base
 * context in a configuration with that locale. onCreate builds AppStateViewModel from the
 * process-wide network monitor and the preference stores. It recreates the activity whenever the
 * view model signals a restart, so the new instance passes through attachBaseContext again and
 * picks up a changed language.
 */
package com.meltetra.app

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.SideEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.AppStateViewModelFactory
import com.meltetra.app.ui.MelteTraApplication
import com.meltetra.app.ui.MelteTraTheme
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.HandleNotificationNavigation
import com.meltetra.app.util.LanguagePreferences
import com.meltetra.app.util.NetworkMonitor
import com.meltetra.app.util.UserPreferences
import com.onesignal.OneSignal
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.firstOrNull
import java.util.Locale

class MainActivity : ComponentActivity() {

    /**
     * Runs before onCreate, so the locale is in place when resources are first resolved;
     * runBlocking holds the main thread until the flow yields its first value.
     */
    override fun attachBaseContext(newBase: Context) {
        // 1) LanguagePreferences.kt → language flow al
        val langPrefs = LanguagePreferences(newBase)

        // 2) senkron şekilde ilk değeri al (bloklayarak)
        val userLang = runBlocking { langPrefs.languageFlow.firstOrNull() }

        // When the flow is empty or its first value is null, the system configuration is kept
        // unchanged.
        if (userLang == null) {
            super.attachBaseContext(newBase)
            return
        }

        // 3) locale güncelle
        val locale = Locale(userLang.code)
        // Setting the process default as well makes locale-dependent formatting outside resources
        // follow the same language.
        Locale.setDefault(locale)

        // Copies the current configuration so only the locale changes, while density, orientation
        // and the rest carry over.
        val config = Configuration(newBase.resources.configuration)
        config.setLocale(locale)

        // 4) config ile context oluştur
        val context = newBase.createConfigurationContext(config)

        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // One monitor per process: the ViewModel outlives recreate() and keeps the first one.
        val networkMonitor = (application as MelteTraApplication).networkMonitor
        val userPreferences = UserPreferences(this)
        val languagePreferences = LanguagePreferences(this)

        // Asked and registered at the first creation only, not again after each recreate().
        if (savedInstanceState == null) lifecycleScope.launch {
            OneSignal.Notifications.requestPermission(true)
        }

        if (savedInstanceState == null) OneSignal.Notifications.addClickListener(object : INotificationClickListener {
            override fun onClick(event: INotificationClickEvent) {
                val notification = event.notification
                // When the notification has no additional data, dataType is null; the value is
                // only logged here.
                val dataType = notification.additionalData?.optString("type")
                println("Bildirim Tıklandı: Tip -> $dataType")
            }
        })

        // ViewModel'i ve Factory'i kullan
        val appStateViewModelFactory = AppStateViewModelFactory(
            context = this,
            networkMonitor = networkMonitor,
            userPreferences = userPreferences,
            languagePrefs = languagePreferences
        )
        // ViewModelProvider returns the instance that already exists across recreate(), so the
        // factory builds it only when this activity's store has none.
        val appState = ViewModelProvider(this, appStateViewModelFactory)[AppStateViewModel::class.java]

        // restartApp sinyali gelince aktiviteyi yeniden oluştur (örn. dil değişimi)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection stops below STARTED and resumes when the activity starts again; each
                // emission rebuilds the activity.
                appState.restartApp.collect {
                    recreate()
                }
            }
        }

        setContent {
            MelteTraTheme {
                val navController = rememberNavController()

                val systemUiController = rememberSystemUiController()
                // SideEffect runs after every successful composition, so the status bar color and
                // light icons are reapplied each time.
                SideEffect {
                    systemUiController.setStatusBarColor(
                        color = MeltetraColors.PrimaryColor,
                        darkIcons = false
                    )
                }

                HandleNotificationNavigation(navController)

                MainScaffold(
                    navController = navController,
                    appStateViewModel = appState,
                    networkMonitor = networkMonitor
                )
            }
        }
    }
}
