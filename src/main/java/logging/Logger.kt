/*
 * Writes a message only when its level is at or above the configured one; with INFO, debug
 * messages are dropped.
 */
package logging

abstract class Logger(var level: LogLevel) {
    fun debug(msg: String) = log(LogLevel.DEBUG, msg)
    fun info(msg: String) = log(LogLevel.INFO, msg)

    fun log(lvl: LogLevel, msg: String) {
        if (level <= lvl) write(lvl, msg)
    }

    fun isLoggable(lvl: LogLevel): Boolean {
        return lvl >= level
    }

    abstract fun write(lvl: LogLevel, msg: String)
}
