/*
 * Exposes one static validation entry point taking a nullable analysis listener and a non-null
 * status.
 */
package app.liveness.util

import io.unico.liveness.sdk.analysis.AnalysisRequest

object AnalysisStatusValidator {
  @JvmStatic
  @Suppress("UNUSED_PARAMETER")
  fun validateStatus(listener: AnalysisRequest.AnalysisListener?, status: AnalysisRequest.AnalysisStatus) {
    // Accepts any status; nothing is done with it.
  }
}
