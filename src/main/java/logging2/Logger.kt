package logging2

import java.util.ArrayList

/**
 * This class provides set of methods and properties to log text and error messages.
 */
@Suppress("unused")
class Logger {

    /**
     * Base class providing log capabilities.
     *
     * @property tag Current logger tag.
     */
    abstract class LoggerTree {

        // Optional log tag.
        val tag = ThreadLocal<String>()

        /**
         * Push message with format arguments into log.
         *
         * @param message Logging message.
         * @param args Arguments required by formatted call.
         */
        abstract fun logFormatted (message: String?, vararg args: Any?)

        /**
         * Push error into log.
         *
         * @param throwable Throwable instance.
         */
        abstract fun logThrowable (throwable: Throwable?)

        /**
         * Push message into log.
         *
         * @param message Logging message.
         * @param args Arguments required by formatted call.
         */
        abstract fun log (message: String?, vararg args: Any?)
    }

    /**
     * Log tree implementation that passes every call to all planted trees.
     */
    companion object LogForest : LoggerTree()  {

        private val trees = ArrayList<LoggerTree>()

        // Planted log trees.
        @Volatile private var plantedTrees = arrayOf<LoggerTree>()

        /**
         * @see LoggerTree.logFormatted()
         *
         * @param message Logging message.
         * @param args Arguments required by formatted call.
         */
        override fun logFormatted (message: String?, vararg args: Any?) {
            // The array reference is read once, so swapping the volatile array does not change a
            // dispatch already running. The spread operator re-passes args as separate varargs;
            // without it each tree would get one nested array.
            plantedTrees.forEach { it.logFormatted(message, *args) }
        }

        /**
         * @see LoggerTree.logThrowable()
         *
         * @param throwable Throwable instance.
         */
        override fun logThrowable (throwable: Throwable?) {
            // Every tree gets the same throwable, null included, in array order.
            plantedTrees.forEach { it.logThrowable(throwable) }
        }

        /**
         * @see LoggerTree.log()
         *
         * @param message Logging message.
         * @param args Arguments required by formatted call.
         */
        override fun log (message: String?, vararg args: Any?) {
            // As in logFormatted, args are spread so each tree sees the caller's arguments.
            plantedTrees.forEach { it.log(message, *args) }
        }
    }
}
