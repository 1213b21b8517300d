/*
 * Shows a privacy confirm modal once the screen reports fully loaded, unless stored preferences
 * say it was already seen. Either button marks it seen and dismisses it, and the read button then
 * opens the privacy route.
 */
package com.meltetra.app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.meltetra.app.R
import com.meltetra.app.ui.components.MeltetraModalController
import com.meltetra.app.ui.components.ModalType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@Composable
fun PrivacyPromptOnce(navController: NavHostController, fullyLoaded: Boolean) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered flag that limits the check to one run while this composable stays in composition,
    // even if fullyLoaded toggles again.
    var launched by remember { mutableStateOf(false) }

    LaunchedEffect(fullyLoaded) {
        if (!fullyLoaded || launched) return@LaunchedEffect
        launched = true
        // If fullyLoaded changes during this 750 ms wait, the effect is cancelled and its restart
        // returns early, because launched is already true.
        delay(750)
        val prefs = PrivacyPromptPreferences(context)
        // Reads only the current stored value and does not collect later updates.
        val seen = prefs.seenFlow.first()
        if (seen) return@LaunchedEffect

        MeltetraModalController.showConfirm(
            context.getString(R.string.privacy_prompt_title),
            context.getString(R.string.privacy_prompt_message),
            ModalType.INFO,
            context.getString(R.string.privacy_prompt_read),
            context.getString(R.string.privacy_prompt_close),
            {
                // Marks the prompt seen before dismissing and navigating, in that order.
                scope.launch {
                    prefs.markSeen()
                    MeltetraModalController.dismiss()
                    navController.navigate("privacy")
                }
            },
            {
                scope.launch {
                    prefs.markSeen()
                    MeltetraModalController.dismiss()
                }
            },
            false,
        )
    }
}
