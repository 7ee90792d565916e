package app.media.picker

/**
 * Immutable holder for a single boolean flag, with no other behaviour.
 */
class FlagHolder(val flag: Boolean)
