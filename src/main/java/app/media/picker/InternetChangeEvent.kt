package app.media.picker

/**
 * isToggle is a constructor parameter only and is never stored.
 */
class ToggleHolder(
    isToggle: Boolean
)
