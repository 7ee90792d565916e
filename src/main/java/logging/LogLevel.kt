/*
 * Declaration order matters: Logger compares levels by position, DEBUG lowest.
 */
package logging

enum class LogLevel { DEBUG,INFO,ERROR,NONE }
