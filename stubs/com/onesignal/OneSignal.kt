// A stand-in for the OneSignal SDK (com.onesignal:OneSignal), for running here: no registry serves
// it. Only the members the app calls (init, log level, permission, click listeners, the push
// subscription id), plus Notifications.deliverClick, which hands a notification
// click with the given additionalData to the registered listeners, as a tapped push would.
package com.onesignal

import android.content.Context
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.onesignal.debug.LogLevel
import com.onesignal.notifications.INotification
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import java.util.UUID

object OneSignal {

    private lateinit var appContext: Context

    object Debug {
        var logLevel: LogLevel = LogLevel.WARN
    }

    fun initWithContext(context: Context, appId: String) {
        appContext = context.applicationContext
        log("initWithContext appId=$appId")
    }

    object Notifications {

        private val clickListeners = CopyOnWriteArrayList<INotificationClickListener>()

        // No system dialog here: the answer is whether notifications are already allowed.
        suspend fun requestPermission(fallbackToSettings: Boolean): Boolean =
            NotificationManagerCompat.from(appContext).areNotificationsEnabled()

        fun addClickListener(listener: INotificationClickListener) {
            clickListeners.add(listener)
        }

        fun removeClickListener(listener: INotificationClickListener) {
            clickListeners.remove(listener)
        }

        /** Delivers a click on a notification carrying [additionalData] to every registered listener. */
        fun deliverClick(additionalData: JSONObject?) {
            log("notification clicked: $additionalData")
            val event = ClickEvent(Notification(additionalData))
            clickListeners.forEach { it.onClick(event) }
        }
    }

    /** The user of this install; its push subscription's id is made once per process here. */
    val User = UserManager()

    class UserManager {
        val pushSubscription = PushSubscription()
    }

    class PushSubscription {
        val id: String = UUID.randomUUID().toString()
    }

    private class Notification(override val additionalData: JSONObject?) : INotification

    private class ClickEvent(override val notification: INotification) : INotificationClickEvent

    private fun log(message: String) {
        if (Debug.logLevel >= LogLevel.DEBUG) Log.d("OneSignal", message)
    }
}
