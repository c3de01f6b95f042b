package io.unico.sdk.capture

import android.content.Context
import com.jalvolia.sdk.JalvoLiaFaceScanProcessor
import com.jalvolia.sdk.JalvoLiaFaceScanResultCallback
import com.jalvolia.sdk.JalvoLiaSessionActivity
import com.jalvolia.sdk.JalvoLiaSessionResult

/**
 * Runs a liveness vendor session and hands its result on (JalvoLiaActivity; PredictLivenessCapture runs its session
 * the same way). The failures it catches are kept for the activity to report: lastException() on the capture,
 * lastThrowable() on the class.
 */
open class LivenessCapture(
    token: String,
    context: Context,
    private val onError: (CaptureError) -> Unit,
    private val onSuccess: (JalvoLiaSessionResult, LivenessPayload?) -> Unit,
    private val permissionStatus: CameraPermissionStatus,
) : JalvoLiaFaceScanProcessor {

    private var lastException: Exception? = null

    init {
        try {
            JalvoLiaSessionActivity.createAndLaunchSession(context, this, token)
        } catch (e: Exception) {
            lastException = e
        }
    }

    fun lastException(): Exception? = lastException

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

    companion object {
        private var lastThrowable: Throwable? = null

        @JvmStatic
        fun lastThrowable(): Throwable? = lastThrowable
    }
}
