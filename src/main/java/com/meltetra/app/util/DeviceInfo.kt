package com.meltetra.app.util

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import java.util.Locale

/**
 * Facts about this device and app build, sent with visits and events.
 */
object DeviceInfo {
    fun os(): String = "Android"

    fun osVersion(): String = Build.VERSION.RELEASE ?: ""

    fun sdkInt(): Int = Build.VERSION.SDK_INT

    /** "tablet" from 600 dp of smallest width on, else "phone". */
    fun deviceType(ctx: Context): String =
        if (ctx.resources.configuration.smallestScreenWidthDp >= 600) "tablet" else "phone"

    fun deviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    fun cpuAbi(): String = Build.SUPPORTED_ABIS.firstOrNull() ?: ""

    fun screenResolution(ctx: Context): String {
        val metrics = ctx.resources.displayMetrics
        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }

    fun screenDensity(ctx: Context): String = "${ctx.resources.displayMetrics.densityDpi}dpi"

    /** The app has no browser; this is the HTTP agent of its runtime. */
    fun browser(): String = System.getProperty("http.agent") ?: ""

    fun platformTag(): String = "android"

    fun appVersionName(ctx: Context): String =
        ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""

    fun appVersionCode(ctx: Context): Long =
        PackageInfoCompat.getLongVersionCode(ctx.packageManager.getPackageInfo(ctx.packageName, 0))

    fun language(): String = Locale.getDefault().language

    fun country(): String = Locale.getDefault().country

    fun locale(): String = Locale.getDefault().toLanguageTag()
}
