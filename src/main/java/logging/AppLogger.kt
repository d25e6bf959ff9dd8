package logging

import timber.log.Timber

/**
 * The app's logging facade over Timber: printf-style messages, logged through the trees the app
 * plants.
 */
object AppLogger {
    @JvmField
    val tree = LogTree()

    fun log(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun d(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun v(message: String, vararg args: Any?) = Timber.v(message, *args)

    fun v(tag: String, message: String) = Timber.tag(tag).v(message)

    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

    /**
     * A plain-message logger for the Java callers.
     */
    class LogTree {
        /**
         * Nothing to set up: Timber needs no preparation before a call.
         */
        fun prepare() {}

        fun d(message: String) = Timber.d(message)

        fun log(message: String?) = Timber.d(message)
    }
}
