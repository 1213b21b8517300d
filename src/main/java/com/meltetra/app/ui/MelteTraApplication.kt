package com.meltetra.app.ui

import android.app.Application
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.SvgDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.google.android.gms.ads.MobileAds
import com.meltetra.app.R
import com.meltetra.app.util.NetworkMonitor
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel
import kotlin.io.resolve
import org.osmdroid.config.Configuration

class MelteTraApplication : Application(), ImageLoaderFactory {

    /** The one network monitor of the process, shared by every activity and the ViewModel. */
    val networkMonitor by lazy { NetworkMonitor(this) }

    override fun onCreate() {
        super.onCreate()
        val oneSignalAppId = this.getString(R.string.oneSignal_appID)

        MobileAds.initialize(this)

        val config = Configuration.getInstance()
        config.userAgentValue = packageName
        // osmdroid settings are kept in their own private preferences file named "osmdroid".
        config.load(this, getSharedPreferences("osmdroid", android.content.Context.MODE_PRIVATE))

        // Verbose logging is set before init so OneSignal's startup messages are logged too.
        OneSignal.Debug.logLevel = LogLevel.VERBOSE

        OneSignal.initWithContext( context= this, appId= oneSignalAppId)

        PangleMediationAdapter.setGDPRConsent(1)
    }

    /**
     * Creates the ImageLoader with SVG support, a memory cache of 25% and
     * a disk cache of 2%.
     */
    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .components {
                add(SvgDecoder.Factory())
            }
            .memoryCache {
                MemoryCache.Builder(this)
                    // Use a max of 25% of available RAM
                    .maxSizePercent(0.25)
                    .build()
            }
            .diskCache {
                // The cache sits under cacheDir, which Android may clear when storage runs low.
                DiskCache.Builder()
                    .directory(cacheDir.resolve("image_cache"))
                    // Reserve 2% of disk space for caching images
                    .maxSizePercent(0.02)
                    .build()
            }
            .crossfade(true)
            .respectCacheHeaders(false) // Ignore HTTP cache headers
            .build()
    }
}
