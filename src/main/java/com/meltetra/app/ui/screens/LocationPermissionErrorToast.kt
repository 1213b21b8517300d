/*
 * Shows the received message as an error-type toast through MeltetraToastController, keeping no
 * state.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ToastType

internal object LocationPermissionErrorToast : (String) -> Unit {
    override fun invoke(message: String) {
        MeltetraToastController.show(message, ToastType.ERROR)
    }
}
