package io.unico.liveness.sdk.analysis.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * The outcome of one [Analysis]: its [resolution], the per-media results, the confidence found, and the server's
 * answer as JSON where the analysis ran on the server.
 */
@Parcelize
data class AnalysisResult @JvmOverloads constructor(
    val resolution: Resolution,
    val type: Analysis.Type,
    val mode: Analysis.Mode,
    val resultMedia: List<ResultMedia> = emptyList(),
    val confidenceScore: Float? = null,
    val analysis: Analysis? = null,
    val analysisId: String? = null,
    val params: @RawValue Map<String, Any>? = null,
    val error: AnalysisError? = null,
    val serverRawResponse: String? = null
) : Parcelable {

    /** An analysis that could not run: FAILED, with the exception's message. */
    constructor(exception: Throwable, analysis: Analysis) : this(
        Resolution.FAILED,
        analysis.type,
        analysis.mode,
        analysis = analysis,
        params = analysis.params,
        error = AnalysisError(exception.message, null)
    )

    @Parcelize
    data class AnalysisError(val message: String?, val code: Int?) : Parcelable
}
