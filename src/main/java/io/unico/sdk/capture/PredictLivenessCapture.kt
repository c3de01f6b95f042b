package io.unico.sdk.capture

import android.content.Context
import com.jalvolia.sdk.JalvoLiaSessionResult

/**
 * Runs a liveness vendor session of a predict type (JalvoLiaActivity: type > 0) and hands its result on. The predict
 * exchange (requestPayload, onPredict, retry flow, response mapping) is kept as given: the tree does not tell when the
 * capture calls them. The session and its caught failures are LivenessCapture's.
 */
class PredictLivenessCapture(
    token: String,
    context: Context,
    private val type: Int,
    private val requestPayload: suspend (PredictPayloadRequest) -> PredictPayload,
    onError: (CaptureError) -> Unit,
    private val onPredict: (Boolean) -> Unit,
    onSuccess: (JalvoLiaSessionResult, LivenessPayload?) -> Unit,
    private val sessionToken: String,
    private val retryFlow: RetryFlowUseCase,
    private val resultMapper: JalvoLiaResultMapper,
    permissionStatus: CameraPermissionStatus,
) : LivenessCapture(token, context, onError, onSuccess, permissionStatus) {

    fun lastThrowable(): Throwable? = LivenessCapture.lastThrowable()
}
