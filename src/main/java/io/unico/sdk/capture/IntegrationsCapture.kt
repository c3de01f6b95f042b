/*
 * Launches a liveness vendor session while it is being built, with itself as the processor; if the
 * launch throws, only onError runs and the exception is not passed on.
 */
package io.unico.sdk.capture

import android.content.Context
import com.jalvolia.sdk.JalvoLiaFaceScanProcessor
import com.jalvolia.sdk.JalvoLiaFaceScanResultCallback
import com.jalvolia.sdk.JalvoLiaSessionActivity
import com.jalvolia.sdk.JalvoLiaSessionResult

/** Runs a liveness vendor session for the integrations flow and hands its result on (JalvoLiaActivity). */
class IntegrationsCapture(
    token: String,
    context: Context,
    private val onSuccess: (JalvoLiaSessionResult) -> Unit,
    private val onError: () -> Unit,
) : JalvoLiaFaceScanProcessor {

    init {
        try {
            JalvoLiaSessionActivity.createAndLaunchSession(context, this, token)
        } catch (e: Exception) {
            onError()
        }
    }

    override fun processSessionWhileJalvoLiaSDKWaits(
        result: JalvoLiaSessionResult,
        callback: JalvoLiaFaceScanResultCallback,
    ) {
        // The vendor callback is cancelled before onSuccess runs; an exception thrown by onSuccess
        // is not caught here, unlike in LivenessCapture.
        callback.cancel()
        onSuccess(result)
    }
}
