/*
 * Creates an account on a coroutine. When the server accepts it, the new user goes to the same
 * onLoginSuccess callback used after login, then a success toast is shown and a Firebase sign-up
 * event is logged. Failures are told apart: text in an HTTP error body selects a validation
 * warning, an email-exists warning or a general error, and any other exception shows a connection
 * error.
 */
package com.meltetra.app.ui.screens

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.meltetra.app.R
import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.RegisterRequest
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ToastType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.HttpException

class ProfileRegisterLauncher(
    private val scope: CoroutineScope,
    private val onLoginSuccess: (UserProfileDto) -> Unit,
    private val context: android.content.Context
) {
    operator fun invoke(name: String, email: String, password: String) {
        scope.launch {
            try {
                val request = RegisterRequest(name, email, password)
                val response = ApiClient.service.register(request)
                // As with login, success needs both a true flag and a user; anything else shows
                // the general register error.
                if (response.success == true && response.user != null) {
                    onLoginSuccess(response.user)
                    val successMessage = context.getString(R.string.profile_register_success, response.user.name)
                    MeltetraToastController.show(successMessage, ToastType.SUCCESS)
                    Firebase.analytics.setUserId(response.user.id.toString())
                    Firebase.analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP) {
                        param(FirebaseAnalytics.Param.METHOD, "email")
                    }
                } else {
                    MeltetraToastController.show(context.getString(R.string.profile_register_error), ToastType.ERROR)
                }
            } catch (e: HttpException) {
                // Null when the error carries no response or no body, which then falls through to
                // the general error below.
                val msg = e.response()?.errorBody()?.string()
                when {
                    // Checks run in order, so a body naming both invalid_input and email_exists
                    // gets the validation warning, while a body such as {"error":"email_exists"}
                    // gets the email-exists warning.
                    msg?.contains("invalid_input") == true -> {
                        MeltetraToastController.show(
                            context.getString(R.string.profile_register_validation),
                            ToastType.WARNING
                        )
                    }

                    msg?.contains("email_exists") == true -> {
                        MeltetraToastController.show(
                            context.getString(R.string.profile_register_email_exists),
                            ToastType.WARNING
                        )
                    }

                    else -> {
                        MeltetraToastController.show(
                            context.getString(R.string.profile_register_error),
                            ToastType.ERROR
                        )
                    }
                }
            } catch (e: CancellationException) {
                // A cancelled scope is no connection error: it is passed on, with no toast.
                throw e
            } catch (_: Exception) {
                // Catches failures without an HTTP status, such as a lost connection. The
                // cancellation clause must stay above this one, since CancellationException is
                // itself an Exception and would otherwise show this toast.
                MeltetraToastController.show(
                    context.getString(R.string.profile_connection_error),
                    ToastType.ERROR
                )
            }
        }
    }
}
