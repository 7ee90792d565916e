/*
 * Holds three image-loader switches, each enabled by default.
 */
package imageloader

internal data class ImageLoaderOptions(
    val addLastModifiedToFileCacheKey: Boolean = true,
    val launchInterceptorChainOnMainThread: Boolean = true,
    val networkObserverEnabled: Boolean = true
)
