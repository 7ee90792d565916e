package app.media.picker

/**
 * Posted on EventBus by the no-internet view's "try again" button; screens reload on it.
 */
class TryAgainEvent
