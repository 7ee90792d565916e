/*
 * Contract for a connectivity source with a change listener and shutdown.
 */
package connectivity

interface NetworkMonitor {
    fun isConnected(): Boolean
    fun shutdown()
    interface ConnectivityListener
    { fun onChanged(connected: Boolean) }
}
