/*
 * Publishes whether the device currently has a validated internet connection as a StateFlow of
 * Boolean. Building the object registers a ConnectivityManager callback for networks with the
 * internet capability, and fills the flow with a first value right after registering. Each
 * callback event re-reads the active network instead of using the network it was given. Call
 * clear() to unregister the callback when the monitor is no longer needed.
 */
package com.meltetra.app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * âœ… Ù…Ø§Ù†ÛŒØªÙˆØ± ÙˆØ¶Ø¹ÛŒØª Ø§ÛŒÙ†ØªØ±Ù†Øª
 */
class NetworkMonitor(context: Context) {
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Starts false until observeNetwork stores its first reading, so early collectors see offline.
     */
    private val _connection = MutableStateFlow(false)
    val connection: StateFlow<Boolean> = _connection.asStateFlow()
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * âœ… Ù…Ù‚Ø¯Ø§Ø±Ø¯Ù‡ÛŒ Ø§ÙˆÙ„ÛŒÙ‡ + Ø«Ø¨Øª Ù¾Ø§ÛŒØ´Ú¯Ø± Ø¬Ø¯ÛŒØ¯
     */
    init {
        observeNetwork()
    }

    /**
     * Returns true only when the active network has both INTERNET and VALIDATED. A network that
     * reports INTERNET but has not passed validation counts as offline.
     */
    private fun checkNetwork(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    private fun observeNetwork() {

        networkCallback = object : ConnectivityManager.NetworkCallback() {

            override fun onAvailable(network: Network) {
                // Checks the active network rather than the one passed in, because a newly
                // available network need not be the active one.
                _connection.value = checkNetwork()
            }

            // Every network with INTERNET reports here, so these read the active network too:
            // another network going away or losing validation leaves a validated active one online.
            override fun onLost(network: Network) {
                _connection.value = checkNetwork()
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                // Validation often arrives here after onAvailable, so this is usually where a new
                // network turns the flow true.
                _connection.value = checkNetwork()
            }
        }

        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        connectivityManager.registerNetworkCallback(request, networkCallback!!)

        // Sets the current state at once, so the flow is correct before any callback has run.
        _connection.value = checkNetwork()
    }

    /**
     * âœ… Ø¢Ø²Ø§Ø¯Ø³Ø§Ø²ÛŒ Ù…Ù†Ø§Ø¨Ø¹
     */
    fun clear() {
        networkCallback?.let { callback ->
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }
}
