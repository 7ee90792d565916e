/*
 * Declares two no-argument actions, onCapture and onPick, for a host to implement.
 */
package app.media.picker

interface PickerActions {
    fun onCapture()
    fun onPick()
}
