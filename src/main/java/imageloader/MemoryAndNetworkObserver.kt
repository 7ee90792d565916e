package imageloader

import android.Manifest
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.util.Log
import androidx.core.content.ContextCompat
import connectivity.ConnectivityNetworkMonitor
import connectivity.NetworkMonitor
import loader.ImageLoader
import network.EmptyNetworkMonitor
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [ComponentCallbacks2] that trims the [ImageLoader]'s caches when [onLowMemory] or [onTrimMemory]
 * are called and tracks the network state.
 *
 * @param imageLoader The [ImageLoader] to tie the [MemoryAndNetworkObserver] to.
 * @param context The [Context] to register [ComponentCallbacks2].
 */
internal class MemoryAndNetworkObserver(
    imageLoader: ImageLoader,
    val context: Context,
    networkObserverEnabled: Boolean
) : ComponentCallbacks2, NetworkMonitor.ConnectivityListener {

    // Don't refer to the image loader directly so it can be gc'ed.
    val imageLoader = WeakReference(imageLoader)

    // A network observer to track connectivity state.
    val networkObserver: NetworkMonitor

    // The current online state.
    @Volatile var isOnline: Boolean

    // Ensure the shutdown logic only runs once.
    val isShutdown = AtomicBoolean(false)

    /**
     * Falls back to EmptyNetworkMonitor when disabled, when there is no ConnectivityManager,
     * without ACCESS_NETWORK_STATE, or when registration throws. The loader still starts in every
     * one of these cases.
     */
    init {
        val logger = imageLoader.logger
        networkObserver = if (networkObserverEnabled) {
            val cm = ContextCompat.getSystemService(context, ConnectivityManager::class.java)

            val hasConnectivityPermission = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_NETWORK_STATE
            ) == PackageManager.PERMISSION_GRANTED

            if (cm != null && hasConnectivityPermission) {
                try {
                    ConnectivityNetworkMonitor(cm, this)
                } catch (e: Exception) {
                    if (logger != null) {
                        com.facebook.imageutils.b_2.p(logger, "NetworkObserver", RuntimeException("Failed to register network observer.", e))
                    }
                    EmptyNetworkMonitor.instance
                }
            } else {
                // The warning is written only if the logger's level admits WARN.
                if (logger != null && logger.level <= Log.WARN) {
                    logger.log("NetworkObserver", Log.WARN, "Unable to register network observer.", null)
                }
                EmptyNetworkMonitor.instance
            }
        } else {
            EmptyNetworkMonitor.instance
        }
        // Seeded from the monitor so isOnline holds a real value before the first onChanged.
        isOnline = networkObserver.isConnected

        // Receive memory trim callbacks.
        context.registerComponentCallbacks(this)
    }

    /**
     * After the loader has been collected, the next callback shuts this observer down instead of
     * recording state.
     */
    override fun onChanged(isOnline: Boolean) {
        val imageLoader = imageLoader.get()
        if (imageLoader == null) {
            shutdown()
            return
        }

        this.isOnline = isOnline

        val logger = imageLoader.logger
        if (logger != null && logger.level <= Log.INFO) {
            logger.log("NetworkObserver", Log.INFO, if (isOnline) "ONLINE" else "OFFLINE", null)
        }
    }

    /** Unregister this callback. */
    fun shutdown() {
        // getAndSet makes repeated or concurrent calls return early, so callbacks and the monitor
        // are released once.
        if (isShutdown.getAndSet(true)) return
        context.unregisterComponentCallbacks(this)
        networkObserver.shutdown()
    }

    /**
     * No configuration handling here. This callback only serves to notice a collected loader.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (imageLoader.get() == null) shutdown()
    }

    /**
     * Handled as the most severe trim level.
     */
    override fun onLowMemory() {
        onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
    }

    /**
     * The pool, reference counter and memory cache are all trimmed with the same level.
     */
    override fun onTrimMemory(level: Int) {
        val imageLoader = imageLoader.get()
        if (imageLoader == null) {
            shutdown()
        } else {
            imageLoader.components.bitmapPool.clear(level)
            imageLoader.components.referenceCounter.clear(level)
            imageLoader.memoryCache.clear(level)
        }
    }
}
