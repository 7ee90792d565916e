/*
 * Watches internet-capable networks and, after each gain or loss, tells the listener whether any
 * network still offers internet. Registration happens in the constructor, so callbacks start at
 * once and continue until shutdown unregisters them.
 */
package connectivity

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

@SuppressLint("MissingPermission")
class ConnectivityNetworkMonitor(val connectivityManager: ConnectivityManager, val listener: NetworkMonitor.ConnectivityListener) : NetworkMonitor {

    val callback = object: ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            checkAndNotify(network, true)
        }

        override fun onLost(network: Network) {
            checkAndNotify(network, false)
        }

    }

    init {
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            callback
        )
    }

    /**
     * The changed network counts as the callback reports it rather than by querying, so a
     * just-lost network whose capabilities are still listed does not keep the result true; for
     * example, Wi-Fi lost with mobile data still up reports true.
     */
    private fun checkAndNotify(changed: Network, connected: Boolean) {
        val networks = connectivityManager.allNetworks
        var hasInternet = false
        for (network in networks) {
            if (if (network == changed) connected else hasInternet(network)) {
                hasInternet = true
                break
            }
        }
        listener.onChanged(hasInternet)
    }

    fun hasInternet(network: Network): Boolean {
        val caps = connectivityManager.getNetworkCapabilities(network)
        return caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    /**
     * Queries every network on each call, not the last notified state.
     */
    override fun isConnected(): Boolean {
        val networks = connectivityManager.allNetworks
        for (network in networks) {
            if (hasInternet(network)) return true
        }
        return false
    }

    override fun shutdown() {
        connectivityManager.unregisterNetworkCallback(callback)
    }
}
