/*
 * Pairs a required user_id with an optional onesignal_sub_id; device_type defaults to "android".
 */
package com.meltetra.app.data

data class UserUpdateRequest(
    val user_id: String,
    val onesignal_sub_id: String? = null,
    val device_type: String = "android",
)
