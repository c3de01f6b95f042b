/*
 * Holds one analysis request entry, which Gson serializes as a JSON object with type, source_media
 * and params keys.
 */
package io.unico.internal

import com.google.gson.annotations.SerializedName
import io.unico.liveness.sdk.analysis.entity.Analysis

internal class AnalysisAction(
    @SerializedName("type")
    private val type: Analysis.Type,
    @SerializedName("source_media")
    private val sourceMedia: List<String>,
    @SerializedName("params")
    private val params: Map<String, Any>?,
)
