/*
 * Sends taps on push notifications to screens in the Compose navigation graph. While the
 * composable is in composition, it registers a OneSignal click listener. The listener reads "type"
 * and "place_id" from the notification's additional data and navigates on the main thread. The
 * listener is removed when the composable leaves composition.
 */
package com.meltetra.app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.navigation.NavHostController
import com.onesignal.OneSignal
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener

@Composable
fun HandleNotificationNavigation(navController: NavHostController) {
    // Keyed on Unit, so the listener is registered once and keeps the navController captured at
    // first composition.
    DisposableEffect(Unit) {

        val listener = object : INotificationClickListener {

            override fun onClick(event: INotificationClickEvent) {

                // If additionalData is null, type and placeId are null too, and the when falls
                // through to the else branch, which goes home.
                val data = event.notification.additionalData

                val type = data?.optString("type")
                val placeId = data?.optString("place_id")
                val executor = navController.context.mainExecutor

                // Click events may arrive off the main thread, so navigation is posted to the main
                // executor.
                executor.execute {

                    when (type) {

                        "business_approved",
                        "business_review_approved",
                        "place_detail" -> {
                            // For example, place_id "42" opens "place/42". An absent key makes
                            // optString return "", so the tap falls back to home.
                            navController.navigate(if (placeId.isNullOrEmpty()) "home" else "place/$placeId")
                        }

                        "business_favorite" -> {
                            navController.navigate("favorites_list")
                        }

                        "review_reply",
                        "user_review_approved",
                        "claim_approved" -> {
                            navController.navigate("profile")
                        }

                        "review_like" -> {
                            navController.navigate("profile")
                        }

                        "business_review_pending" -> {
                            navController.navigate("home")
                        }

                        else -> {
                            navController.navigate("home")
                        }
                    }
                }
            }
        }

        OneSignal.Notifications.addClickListener(listener)

        onDispose {
            OneSignal.Notifications.removeClickListener(listener)
        }
    }
}
