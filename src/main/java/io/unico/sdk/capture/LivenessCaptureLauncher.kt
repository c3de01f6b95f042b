/*
 * Runs a liveness capture in a separate activity and reports the outcome to an optional listener.
 * startCapture launches the capture intent built from the actions, and the registered callback
 * parses the activity's result. A non-success result is reported at once, while a success first
 * goes through the session and is then uploaded on the main dispatcher. Every path ends by
 * finishing the host activity.
 */
package io.unico.sdk.capture

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import io.unico.liveness.dorothy.presentation.DorothyActivity
import io.unico.liveness.sdk.core.OzLivenessSDK
import io.unico.liveness.sdk.core.model.OzAction
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The result callback is registered while this object is constructed, so AndroidX requires
 * construction before the activity reaches STARTED.
 */
class LivenessCaptureLauncher private constructor(
    private val activity: DorothyActivity,
    private val actions: List<OzAction>,
    private val resultListener: CaptureResultListener?,
    private val captureType: Int,
    private val upload: suspend (CaptureResult) -> CaptureResponse,
    private val onLoadingChanged: (Boolean) -> Unit,
    private val sessionToken: String,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val session: CaptureSession,
    private val responseHandler: CaptureResponseHandler,
    private val resultExtractor: CaptureResultExtractor,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoroutineScope {

    /**
     * Coroutines started by this scope without another context run on the IO dispatcher.
     */
    override val coroutineContext: CoroutineContext = ioDispatcher

    init {
        // This runs before the resultLauncher initializer below, because Kotlin initializes
        // members in declaration order.
        session.setCaptureType(captureType)
    }

    // Receives the outcome of the liveness activity
    private val resultLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { activityResult ->
            val result = CaptureResultParser(CaptureResultSource(activityResult.data, resultExtractor))
                .parse(activityResult.resultCode)
            // Failures and cancellations skip the upload, and the activity is finished here even
            // when no listener is set.
            if (result !is CaptureResult.Success) {
                reportResult(result)
                activity.finish()
            } else {
                startUpload(result)
            }
        }

    // Hands the result to the listener, which finishes the activity when done
    private fun reportResult(result: CaptureResult) {
        // With no listener, nothing is reported and the session ids are not read.
        resultListener?.onCaptureFinished(result, createCaptureInfo()) {
            activity.finish()
        }
    }

    /**
     * This is built at report time, so the ids are whatever the session holds after any upload.
     */
    private fun createCaptureInfo(): CaptureInfo =
        CaptureInfo(
            captureType,
            session.getSessionId(),
            session.getTransactionId()
        )

    fun startCapture() {
        resultLauncher.launch(OzLivenessSDK.createStartIntent(actions))
    }

    private fun startUpload(result: CaptureResult) {
        // This coroutine starts on the scope's IO context.
        launch(coroutineContext) {
            // Called back by the session once it has handled the request
            val onSessionReady: (Boolean) -> Unit = { ready ->
                if (!ready) {
                    // When the session is not ready, the success is reported unchanged, without an
                    // upload.
                    reportResult(result)
                    activity.finish()
                } else {
                    // This switches to mainDispatcher, so the loading updates, the upload call and
                    // the listener all run there.
                    this@LivenessCaptureLauncher.launch(mainDispatcher) {
                        onLoadingChanged(true)
                        val response = upload(result)
                        onLoadingChanged(false)
                        // The handled upload response, not the capture result, decides what the
                        // listener receives.
                        reportResult(responseHandler.handle(response))
                        activity.finish()
                    }
                }
            }

            // The upload waits until the session answers through onSessionReady.
            CaptureSession.dispatch(
                arrayOf<Any?>(session, sessionToken, onSessionReady),
                -982415151,
                982415151,
                System.identityHashCode(session)
            )
        }
    }
}
