package app.media.picker

/**
 * isConnected is a constructor parameter only and is never stored.
 */
class InternetChangeEvent(
    isConnected: Boolean
)
