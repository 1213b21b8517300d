package com.meltetra.app.data

// -------- Visit place --------
data class VisitPlaceRequest(
    val place_id: Long,
    val os: String,
    val os_version: String,
    val sdk_int: Int,
    val device_type: String,
    val device_name: String,
    val cpu_abi: String,
    val screen: String,
    val density: String,
    val browser: String,
    val app: String,
    val app_version: String,
    val app_build: Long,
    val lang: String,
    val country: String,
    val locale: String
)
