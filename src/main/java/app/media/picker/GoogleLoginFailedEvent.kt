package app.media.picker

/**
 * Posted when Google sign-in fails; the login screen turns its loading state off.
 */
class GoogleLoginFailedEvent
