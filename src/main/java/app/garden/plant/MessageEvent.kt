/*
 * Carries snackbar text, color resource and duration; tag is not stored.
 */
package app.garden.plant

class MessageEvent internal constructor(val message: String, val colorRes: Int, tag: String, val duration: Int)
