/*
 * Runs a capture through the view and reports the outcome to a callback, either with a given
 * result string or after sending the captured data through the repository. Both public methods go
 * through startCapture, which sets up, prepares and starts the view and runs the given block when
 * the view completes; a view failure reports CaptureFailed. Sending runs as a coroutine in this
 * scope, Dispatchers.IO by default.
 */
package io.unico.sdk.capture

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CaptureProcessor(
    private val up: CaptureRepository,
    private val view: CaptureView,
    private val closed: CaptureConfig,
    private val changed: CaptureMonitor,
    override val coroutineContext: CoroutineDispatcher = Dispatchers.IO,
) : CoroutineScope {

    // Configures the view and starts it; block runs when the view completes, a view failure goes to the callback.
    private fun startCapture(
        input: CaptureInput,
        callback: CaptureCallback,
        block: () -> Unit,
    ) {
        view.setup(input.mode())
        view.prepare()
        if (CaptureSettings.current.isActive()) {
            view.enableOption()
        }

        view.start(
            input.target(),
            CaptureConfig.create(
                input.configKey(),
                CaptureInput.dispatch(arrayOf<Any>(input), -1457220987, 1457220987, System.identityHashCode(input)) as String,
                input.configValue()
            ),
            input.settings(),
            input.options(),
            { block() },
            { callback.onError(CaptureError.CaptureFailed) }
        )
    }

    fun capture(input: CaptureInput, callback: CaptureCallback, result: String) = startCapture(input, callback) {
        callback.onSuccess(result)
    }

    fun captureAndSend(input: CaptureInput, extra: String, key: String, value: String, callback: CaptureCallback) = startCapture(input, callback) {
        // Runs the send on this scope so the completion block returns at once.
        launch {
            sendCapture(SendRequest(key, value, extra, view.capturedData()), callback)
        }
    }

    private suspend fun sendCapture(request: SendRequest, callback: CaptureCallback) {
        // Any non-Success result reports RequestFailed; a Success value not of type String throws
        // ClassCastException.
        when (val type: SendResult = up.send(request)) {
            is SendResult.Success -> callback.onSuccess(type.value() as String)
            else -> callback.onError(CaptureError.RequestFailed)
        }
    }
}
