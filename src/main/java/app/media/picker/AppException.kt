/*
 * Throwable carrying an error kind plus a message resource id or text.
 */
package app.media.picker

class AppException(val type: ErrorType, val userFriendlyMessage: Int = 0, val errorMessage: String? = null) : Throwable() {

    enum class ErrorType {
        SIMPLE, DIALOG, AUTH
    }

}
