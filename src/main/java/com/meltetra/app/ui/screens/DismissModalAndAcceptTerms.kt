/*
 * Builds a callback that, inside a coroutine in the given scope, dismisses the shared modal
 * controller and then marks the terms as accepted.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import com.meltetra.app.ui.components.MeltetraModalController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DismissModalAndAcceptTerms(
    private val scope: CoroutineScope,
    private val termsAccepted: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            MeltetraModalController.dismiss()
            // This runs only after dismiss() returns in the same coroutine.
            termsAccepted.value = true
        }
    }
}
