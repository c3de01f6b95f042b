/*
 * Process-wide logger; a StubLogger until GalleroSDKInitializer sets one.
 */
package io.gallero.sdk.util.log

object LoggerProvider {
    @Volatile
    private var current: Logger = StubLogger()

    @get:JvmName("currentLogger")
    val logger: Logger
        get() = current

    @JvmStatic
    fun getLogger(): Logger = current

    @JvmStatic
    fun setLogger(logger: Logger) {
        current = logger
    }
}
