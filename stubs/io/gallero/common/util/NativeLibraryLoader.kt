/*
 * Stand-in for loading the vendor engine's native libraries (libtflite, libscanbotsdk), which no
 * registry serves. The engine of this build is the Kotlin code under io/gallero plus the stand-ins in
 * stubs/io/gallero, so a library that is not installed is skipped instead of aborting start-up.
 */
package io.gallero.common.util

import io.gallero.sdk.util.log.LoggerProvider

object NativeLibraryLoader {
    @JvmStatic
    fun loadLibrary(name: String) {
        try {
            System.loadLibrary(name)
        } catch (e: UnsatisfiedLinkError) {
            LoggerProvider.getLogger().w("NativeLibraryLoader", "lib$name is not installed; the built-in engine is used")
        }
    }
}
