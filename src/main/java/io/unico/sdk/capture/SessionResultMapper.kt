package io.unico.sdk.capture

import com.jalvolia.sdk.JalvoLiaSessionResult

/** Maps a liveness vendor session result to the capture's result (JalvoLiaActivity, SelfieScanProcessor). */
class SessionResultMapper {
    companion object {
        // The mapping (which session status gives which result) is not told by the tree: it stops here.
        @JvmStatic
        fun map(result: JalvoLiaSessionResult): CaptureEvent =
            throw UnsupportedOperationException("session result mapping not told")
    }
}
