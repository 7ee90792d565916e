/*
 * Event value holding an optional error message text.
 */
package app.media.picker

class ErrorMessageEvent(val message: String?)
