package com.meltetra.app.data

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the Retrofit service. The server address is a setting: baseUrl if set before the first
 * call, else the system property meltetra.api.url.
 */
object ApiClient {
    var baseUrl: String? = null

    val service: ApiService by lazy {
        val url = baseUrl ?: System.getProperty("meltetra.api.url")
            ?: error("No server address: set ApiClient.baseUrl or the meltetra.api.url property")
        Retrofit.Builder()
            .baseUrl(if (url.endsWith("/")) url else "$url/")
            .client(OkHttpClient.Builder().build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
