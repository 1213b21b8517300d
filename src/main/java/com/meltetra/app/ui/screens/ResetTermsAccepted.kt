/*
 * Callback that sets termsAccepted back to false, undoing the final write in
 * DismissModalAndAcceptTerms.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class ResetTermsAccepted(
    private val termsAccepted: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        termsAccepted.value = false
    }
}
