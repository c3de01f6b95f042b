/*
 * Starts a JalvoLia face-scan session as soon as it is built and passes the outcome to callbacks
 * supplied by the caller. The constructor launches the session at once, passing itself as the
 * processor. Launch exceptions go to onError instead of escaping the constructor. When the SDK
 * delivers a session, the processor cancels the SDK callback before forwarding the result to
 * onResult.
 */
package io.unico.sdk.capture

import android.content.Context
import com.jalvolia.sdk.JalvoLiaFaceScanProcessor
import com.jalvolia.sdk.JalvoLiaFaceScanResultCallback
import com.jalvolia.sdk.JalvoLiaSessionActivity
import com.jalvolia.sdk.JalvoLiaSessionResult

internal class JalvoLiaSessionProcessor(
        sessionToken: String,
        private val context: Context,
        private val onResult: (result: JalvoLiaSessionResult) -> Unit,
        private val onError: () -> Unit
) : JalvoLiaFaceScanProcessor {

    /**
     * Constructor properties are assigned before this block runs, so context and both callbacks
     * are usable during the launch.
     */
    init {
        launchSession(sessionToken)
    }

    private fun launchSession(sessionToken: String) {
        try {
            JalvoLiaSessionActivity.createAndLaunchSession(context, this, sessionToken)
        } catch (e: Exception) {
            onError()
        }
    }

    private fun deliverResult(result: JalvoLiaSessionResult) {
        onResult(result)
    }

    /**
     * Cancels the JalvoLia session and hands the result to [onResult]; any failure is reported through [onError].
     */
    override fun processSessionWhileJalvoLiaSDKWaits(result: JalvoLiaSessionResult, callback: JalvoLiaFaceScanResultCallback) {
        try {
            callback.cancel()

            deliverResult(result)

        } catch (e: Exception) {
            onError()
        }
    }
}
