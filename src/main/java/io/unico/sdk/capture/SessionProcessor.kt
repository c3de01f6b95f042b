/*
 * Runs one face-scan session from construction onward: the init block sets the camera timeout on
 * the SessionController and immediately launches the library's session activity, with this object
 * as its processor. When the library hands back a result, it is stored. A successful result is
 * passed to a coroutine, where the controller processes the scan through a SessionCallbackAdapter
 * that calls back into this class. Any other status is cancelled and delivered straight to
 * onResult. Exceptions thrown synchronously while launching or dispatching are reported as code 37
 * through onError.
 */
package io.unico.sdk.capture

import android.content.Context
import com.jalvolia.sdk.JalvoLiaFaceScanProcessor
import com.jalvolia.sdk.JalvoLiaFaceScanResultCallback
import com.jalvolia.sdk.JalvoLiaSessionActivity
import com.jalvolia.sdk.JalvoLiaSessionResult
import com.jalvolia.sdk.JalvoLiaSessionStatus
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class SessionProcessor(
    sessionToken: String,
    private val context: Context,
    private val cameraTimeout: Int,
    internal val sessionCallback: suspend (FaceScanPayload) -> FaceScanResponse,
    internal val onError: (CaptureError.Code) -> Unit,
    internal val onCameraEvent: (Boolean) -> Unit,
    private val onResult: (JalvoLiaSessionResult, SessionInfo) -> Unit,
    internal val sessionId: String,
    private val bubble: SessionController,
    internal val scanInfo: FaceScanMapper,
    internal val matcher: BlacklistMatcher,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : JalvoLiaFaceScanProcessor,
    CoroutineScope {
    /**
     * This holds null until the library's first callback, and each later callback overwrites it.
     */
    private var scanResult: JalvoLiaSessionResult? = null
    val currentResult: JalvoLiaSessionResult?
        get() = scanResult

    /**
     * The context holds only the dispatcher and no Job, so each launch runs as a separate
     * top-level coroutine.
     */
    override val coroutineContext: CoroutineContext = dispatcher

    init {
        // Both steps run during construction, so the timeout reaches the controller before the
        // session activity starts.
        bubble.setCameraTimeout(cameraTimeout)
        launchSession(sessionToken)
    }

    override fun processSessionWhileJalvoLiaSDKWaits(
        result: JalvoLiaSessionResult,
        faceScanResultCallback: JalvoLiaFaceScanResultCallback,
    ) {
        scanResult = result
        // The catch only sees synchronous failures, because launch returns at once and errors
        // inside the coroutine are not caught here.
        try {
            if (result.status == JalvoLiaSessionStatus.SESSION_COMPLETED_SUCCESSFULLY) {
                launchCompletion(result, faceScanResultCallback)
            } else {
                // A non-success status skips the controller entirely: the library callback is
                // cancelled and the result goes straight to onResult.
                faceScanResultCallback.cancel()
                deliverResult(result)
            }
        } catch (exception: Exception) {
            onError(CaptureError.Code(37))
        }
    }

    private fun launchCompletion(
        result: JalvoLiaSessionResult,
        faceScanResultCallback: JalvoLiaFaceScanResultCallback,
    ): Job = launch(coroutineContext) {
        bubble.processFaceScan(
            sessionId,
            SessionCallbackAdapter(this@SessionProcessor, result, faceScanResultCallback)
        )
    }

    internal fun deliverResult(result: JalvoLiaSessionResult) {
        onResult(result, createSessionInfo())
    }

    /**
     * Attempts and elapsed time are read from the controller at call time, not cached.
     */
    fun createSessionInfo(): SessionInfo = SessionInfo(
        cameraTimeout,
        bubble.attempts(),
        bubble.elapsedTime()
    )

    private fun launchSession(token: String) {
        try {
            JalvoLiaSessionActivity.createAndLaunchSession(context, this, token)
        } catch (exception: Exception) {
            onError(CaptureError.Code(37))
        }
    }
}
