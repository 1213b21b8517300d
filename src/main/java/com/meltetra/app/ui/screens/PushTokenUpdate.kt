/*
 * Sends a user's push subscription ID to the server and prints the outcome, swallowing any
 * exception so callers never see a failure.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.UserUpdateRequest

suspend fun updatePushToken(userId: String, subId: String) {
    try {
        val payload = UserUpdateRequest(user_id = userId, onesignal_sub_id = subId)
        val resp = ApiClient.service.updateUserPushToken(payload)
        // Only an exact "success" status prints a confirmation; any other status returns silently
        // without a log line.
        if (resp.status == "success") {
            println("Push ID başarıyla kaydedildi: $subId")
        }
    } catch (e: Exception) {
        println("Push ID güncellenirken hata oluştu: ${e.message}")
    }
}
