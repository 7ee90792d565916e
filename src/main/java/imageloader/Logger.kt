package imageloader

/** A callback for logging debugging info. */
interface Logger {

    /** The minimum priority level to write to the log. */
    val level: Int

    /**
     * Write a log with the given info.
     *
     * @param tag The target component for the log.
     * @param priority The priority or type of the log.
     * @param message The message to send to the log.
     * @param throwable The throwable to send to the log.
     */
    fun log(tag: String, priority: Int, message: String?, throwable: Throwable?)
}
