/*
 * Receives the logger the native engine logged through; this build has no native engine, so it is
 * only kept for callers that ask for it.
 */
package io.gallero.common.util

import io.gallero.sdk.util.log.Logger

object NativeLogger {
    @Volatile
    var logger: Logger? = null
        private set

    @JvmStatic
    fun setNativeLogger(logger: Logger) {
        this.logger = logger
    }
}
