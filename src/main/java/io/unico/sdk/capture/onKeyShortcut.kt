package io.unico.sdk.capture

import kotlin.coroutines.CoroutineContext

/**
 * A shortcut holding the coroutine context its work runs on (AcessoBioListener runs blocks there);
 * [onUserClosedCameraManually] is what ShortcutErrorCallback runs when invoked.
 */
abstract class onKeyShortcut(private val context: CoroutineContext) {
    abstract fun onUserClosedCameraManually()

    companion object {
        @JvmStatic
        fun onSystemClosedCameraTimeoutSession(shortcut: onKeyShortcut): CoroutineContext = shortcut.context
    }
}
