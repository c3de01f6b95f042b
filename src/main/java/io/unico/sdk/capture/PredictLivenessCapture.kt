package io.unico.sdk.capture

import android.content.Context
import com.jalvolia.sdk.JalvoLiaFaceScanProcessor
import com.jalvolia.sdk.JalvoLiaFaceScanResultCallback
import com.jalvolia.sdk.JalvoLiaSessionActivity
import com.jalvolia.sdk.JalvoLiaSessionResult

/**
 * Runs a liveness vendor session of a predict type (JalvoLiaActivity: type > 0) and hands its result on. The predict
 * exchange (requestPayload, onPredict, retry flow, response mapping) is kept as given: the tree does not tell when the
 * capture calls them. Caught failures are kept for the activity to report.
 */
class PredictLivenessCapture(
    token: String,
    context: Context,
    private val type: Int,
    private val requestPayload: suspend (PredictPayloadRequest) -> PredictPayload,
    private val onError: (CaptureError) -> Unit,
    private val onPredict: (Boolean) -> Unit,
    private val onSuccess: (JalvoLiaSessionResult, LivenessPayload?) -> Unit,
    private val sessionToken: String,
    private val retryFlow: RetryFlowUseCase,
    private val resultMapper: JalvoLiaResultMapper,
    private val permissionStatus: CameraPermissionStatus,
) : JalvoLiaFaceScanProcessor {

    private var lastException: Exception? = null
    private var lastThrowable: Throwable? = null

    init {
        try {
            JalvoLiaSessionActivity.createAndLaunchSession(context, this, token)
        } catch (e: Exception) {
            lastException = e
        }
    }

    fun lastException(): Exception? = lastException

    fun lastThrowable(): Throwable? = lastThrowable

    override fun processSessionWhileJalvoLiaSDKWaits(
        result: JalvoLiaSessionResult,
        callback: JalvoLiaFaceScanResultCallback,
    ) {
        callback.cancel()
        try {
            onSuccess(result, null)
        } catch (e: Throwable) {
            lastThrowable = e
        }
    }
}
