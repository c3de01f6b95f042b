package io.unico.sdk.capture

import kotlin.coroutines.CoroutineContext

/**
 * A shortcut holding the coroutine context its work runs on (AcessoBioListener runs blocks there);
 * [onUserClosedCameraManually] is what ShortcutErrorCallback runs when invoked.
 */
abstract class onKeyShortcut(private val context: CoroutineContext) {
    abstract fun onUserClosedCameraManually()

    // The capture flow's side BioListenerTask drives (ShowTryAgainLambda names this class LivenessCaptureFlow).
    abstract fun updateState(state: CaptureState)

    abstract suspend fun outputProvider(state: CaptureState): TaskOutput

    abstract val toggleHandler: (Boolean) -> Unit

    abstract val validator: PositionValidator

    abstract suspend fun showTryAgain()

    abstract suspend fun prepare()

    /** The coroutine context the flow's work runs on (the same as onSystemClosedCameraTimeoutSession answers). */
    val dispatcher: CoroutineContext get() = context

    companion object {
        @JvmStatic
        fun onSystemClosedCameraTimeoutSession(shortcut: onKeyShortcut): CoroutineContext = shortcut.context
    }
}
