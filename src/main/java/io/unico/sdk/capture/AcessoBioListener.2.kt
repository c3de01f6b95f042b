package io.unico.sdk.capture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Runs [block] on the coroutine dispatcher held by this shortcut.
 */
internal suspend fun onKeyShortcut.AcessoBioListener(block: suspend CoroutineScope.() -> Unit) {
    withContext(onKeyShortcut.onSystemClosedCameraTimeoutSession(this), block)
}
