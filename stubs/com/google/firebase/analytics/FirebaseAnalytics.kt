// A stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), for running here: no
// registry serves it. Events are kept in memory (events, readable by tests) and logged, not sent.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log
import com.google.firebase.Firebase
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics private constructor() {

    /** Every event logged in this process, oldest first: name and parameters. */
    val events = CopyOnWriteArrayList<Pair<String, Bundle?>>()

    var userId: String? = null
        private set

    val userProperties = mutableMapOf<String, String?>()

    fun setUserId(id: String?) {
        userId = id
        Log.d(TAG, "userId=$id")
    }

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
        Log.d(TAG, "userProperty $name=$value")
    }

    fun logEvent(name: String, params: Bundle?) {
        events += name to params
        Log.d(TAG, "event $name $params")
    }

    object Event {
        const val LOGIN = "login"
        const val SIGN_UP = "sign_up"
    }

    object Param {
        const val METHOD = "method"
    }

    internal companion object {
        const val TAG = "FirebaseAnalytics"
        val instance = FirebaseAnalytics()
    }
}

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) = bundle.putString(key, value)

    fun param(key: String, value: Long) = bundle.putLong(key, value)
}

fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) =
    logEvent(name, ParametersBuilder().apply(block).bundle)
