/*
 * Returns the current wall-clock time in milliseconds through one static call.
 */
package io.unico.sdk.capture

object TimeProvider {

    @JvmStatic
    fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }
}
