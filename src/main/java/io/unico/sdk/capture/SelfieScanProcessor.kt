/*
 * Launches a face-scan session when constructed. When the session delivers a result, it stores the
 * result, cancels the callback and reports either an error or success. A launch failure, or any
 * exception while handling a result, reports error 37. When the selfie screen is active and a
 * detailed mapped event matches the error policy, error 43 is reported instead of success.
 */
package io.unico.sdk.capture

import android.content.Context
import com.jalvolia.sdk.JalvoLiaFaceScanProcessor
import com.jalvolia.sdk.JalvoLiaFaceScanResultCallback
import com.jalvolia.sdk.JalvoLiaSessionActivity
import com.jalvolia.sdk.JalvoLiaSessionResult

class SelfieScanProcessor(
    sessionToken: String,
    private val context: Context,
    private val onError: (CaptureEvent) -> Unit,
    private val onSuccess: (JalvoLiaSessionResult, CaptureExtras) -> Unit,
    private val scanner: ErrorPolicy,
) : JalvoLiaFaceScanProcessor {

    /**
     * Stays null until the session delivers a result, and each delivery replaces it.
     */
    private var sessionResult: JalvoLiaSessionResult? = null

    init {
        launchSession(sessionToken)
    }

    private fun launchSession(token: String) {
        try {
            // Init Jalvolia Session
            JalvoLiaSessionActivity.createAndLaunchSession(context, this, token)
        } catch (e: Exception) {
            onError(CaptureEvent.Error(37))
        }
    }

    fun currentResult(): JalvoLiaSessionResult? = sessionResult

    override fun processSessionWhileJalvoLiaSDKWaits(
        result: JalvoLiaSessionResult,
        callback: JalvoLiaFaceScanResultCallback,
    ) {
        sessionResult = result

        try {
            // cancel runs before the result is inspected, so every outcome below follows it.
            callback.cancel()

            if (CaptureState.SelfieXActivity.isActive()) {
                SessionResultMapper()
                val errorDino = SessionResultMapper.map(result)

                if (errorDino is CaptureEvent.Detailed) {
                    if (scanner.matches(
                            errorDino.details().code(),
                            errorDino.details().type(),
                            errorDino.details().message()
                        )
                    ) {
                        // SDK Error
                        onError(CaptureEvent.Error(43))
                        return
                    }
                }
            }

            // Reached when the selfie screen is inactive, the mapped event is not detailed, or the
            // policy does not match; the extras passed along have all three fields null.
            onSuccess(result, emptyResult())
        } catch (e: Exception) {
            // SDK Error
            onError(CaptureEvent.Error(37))
        }
    }

    companion object {
        @JvmStatic
        fun emptyResult(): CaptureExtras {
            return CaptureExtras(null, null, null)
        }
    }
}
