package io.unico.sdk.capture

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.coroutineScope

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

    /** Shows the try-again screen: the block ShowTryAgainLambda runs (BioListenerTask runs this on [dispatcher]). */
    suspend fun showTryAgain() = coroutineScope { ShowTryAgainLambda(this@onKeyShortcut).invoke(this) }

    abstract suspend fun prepare()

    abstract val screen: TryAgainScreen

    /** The coroutine context the flow's work runs on (the same as onSystemClosedCameraTimeoutSession answers). */
    val dispatcher: CoroutineContext get() = context

    companion object {
        @JvmStatic
        fun onSystemClosedCameraTimeoutSession(shortcut: onKeyShortcut): CoroutineContext = shortcut.context

        /** The flow's screen (ShowTryAgainLambda shows the try-again screen on it). */
        @JvmStatic
        fun start(shortcut: onKeyShortcut): TryAgainScreen = shortcut.screen
    }
}
