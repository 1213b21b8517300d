/*
 * Signs a user in with email and password on a coroutine and reports the outcome with toasts.
 * Invoking the launcher clears the status through onStatusChange and calls the login service. On
 * an accepted response it records the Firebase user id and login event, passes the user to
 * onLoginSuccess, then shows a welcome toast; otherwise it shows the login-failed toast.
 */
package com.meltetra.app.ui.screens

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.meltetra.app.R
import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.AuthRequest
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ToastType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProfileLoginLauncher(
    private val scope: CoroutineScope,
    private val onStatusChange: (String?) -> Unit,
    private val onLoginSuccess: (UserProfileDto) -> Unit,
    private val context: android.content.Context
) {
    /**
     * Returns at once, because the request runs in a coroutine launched in scope, so two calls
     * start two independent requests.
     */
    operator fun invoke(name: String, email: String, password: String) {
        scope.launch {
            onStatusChange(null)
            // Any failure, network or HTTP, becomes null here, so every failure shows the same
            // login-failed toast; a cancellation is passed on, with no toast.
            val login = runCatching { ApiClient.service.login(AuthRequest(email, password)) }
                .getOrElse { if (it is CancellationException) throw it else null }
            // Both checks must pass: a response with success true but no user is treated as a
            // failure.
            if (login?.success == true && login.user != null) {
                Firebase.analytics.setUserId(login.user.id.toString())
                Firebase.analytics.logEvent(FirebaseAnalytics.Event.LOGIN) {
                    param(FirebaseAnalytics.Param.METHOD, "email")
                }
                onLoginSuccess(login.user)
                val message = context.getString(R.string.profile_welcome, login.user.name)
                MeltetraToastController.show(message, ToastType.SUCCESS)
            } else {
                val errorMessage = context.getString(R.string.profile_login_failed)
                MeltetraToastController.show(errorMessage, ToastType.ERROR)
            }
        }
    }
}
