// A stand-in for OneSignal's notification click types (com.onesignal:OneSignal), for running here:
// no registry serves the SDK. OneSignal.Notifications.deliverClick builds the event.
package com.onesignal.notifications

import org.json.JSONObject

interface INotificationClickListener {
    fun onClick(event: INotificationClickEvent)
}

interface INotificationClickEvent {
    val notification: INotification
}

interface INotification {
    val additionalData: JSONObject?
}
