/*
 * Describes the JSON body of an analysis record for Gson to deserialize, mapping snake_case keys
 * to Kotlin properties through @SerializedName. The top-level record holds nested result data,
 * lists of source and result media, free-form metadata and error fields, and one helper reads its
 * state. Every property is nullable, so a key missing from the payload leaves null instead of
 * failing the parse.
 */
package io.unico.liveness.sdk.network.model

import com.google.gson.annotations.SerializedName

/**
 * metaData keeps untyped values, so a JSON number inside it comes back as whatever Gson picks for
 * Any, which by default is Double.
 */
internal data class AnalysesResponse(
    @SerializedName("time_created")
    val timeCreated: Double? = null,
    @SerializedName("time_updated")
    val timeUpdated: Double? = null,
    @SerializedName("analyse_id")
    val analyseId: String? = null,
    @SerializedName("folder_id")
    val folderId: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("results_data")
    val resultsData: ResultsDataResponse? = null,
    @SerializedName("source_media")
    val sourceMedia: List<SourceMediaResponse>? = null,
    @SerializedName("results_media")
    val resultsMedia: List<ResultsMediaResponse>? = null,
    @SerializedName("resolution_status")
    val resolutionStatus: String? = null,
    @SerializedName("meta_data")
    val metaData: Map<String, Any>? = null,
    @SerializedName("resolution")
    val resolution: String? = null,
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("error_message")
    val errorMessage: String? = null,
    @SerializedName("error_details")
    val errorDetails: String? = null
) {

    /**
     * Compares state with a fixed literal, so a missing state, left null, yields false and the
     * record is not reported as processing.
     */
    internal fun isProcessing() = state == ""

    /**
     * The top-level record and each results-media entry both use this type. The confidenceBiometry
     * property is read from the JSON key min_confidence, so the annotation, not the property name,
     * decides the mapping.
     */
    internal data class ResultsDataResponse(
        @SerializedName("time_created")
        val timeCreated: Double? = null,
        @SerializedName("time_updated")
        val timeUpdated: Double? = null,
        @SerializedName("confidence_spoofing")
        val confidenceSpoofing: Double? = null,
        @SerializedName("min_confidence")
        val confidenceBiometry: Double? = null
    )

    /**
     * Unlike the sibling types, its constructor parameters have no defaults, so code that builds
     * it directly must pass every field, even when the value is null.
     */
    internal data class SourceMediaResponse(
        @SerializedName("time_created")
        val timeCreated: Double?,
        @SerializedName("time_updated")
        val timeUpdated: Double?,
        @SerializedName("media_id")
        val mediaId: String?,
        @SerializedName("media_type")
        val mediaType: String?,
        @SerializedName("info")
        val info: Info?,
        @SerializedName("original_name")
        val originalName: String?,
        @SerializedName("image_id")
        val imageId: String?,
        @SerializedName("original_url")
        val originalUrl: String?,
        @SerializedName("thumb_url")
        val thumbUrl: String?,
        @SerializedName("tags")
        val tags: List<String>?
    )

    /**
     * Points back to its analysis and to source media only through optional id strings, and
     * carries its own ResultsDataResponse.
     */
    internal data class ResultsMediaResponse(
        @SerializedName("media_association_id")
        val mediaAssociationId: String? = null,
        @SerializedName("analyse_id")
        val analyseId: String? = null,
        @SerializedName("media_association_type")
        val mediaAssociationType: String? = null,
        @SerializedName("source_image_id")
        val sourceImageId: String? = null,
        @SerializedName("source_video_id")
        val sourceVideoId: String? = null,
        @SerializedName("results_data")
        val resultsData: ResultsDataResponse? = null,
        @SerializedName("source_media_id")
        val sourceMediaId: String? = null
    )
}
