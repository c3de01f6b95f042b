package io.unico.liveness.sdk.network.model

import com.google.gson.annotations.SerializedName

/** Analyses to start on the media of a folder. */
data class AnalysesRequest(
    @SerializedName("analyses")
    val analyses: List<AnalyseRequest>
) {
    /** One analysis: its type, meta data echoed back in the answer, the media ids it runs on and its params. */
    data class AnalyseRequest(
        @SerializedName("type")
        val type: String,
        @SerializedName("meta_data")
        val metaData: Map<String, Any>,
        @SerializedName("source_media")
        val sourceMedia: List<String>,
        @SerializedName("params")
        val params: Map<String, Any>?
    )
}
