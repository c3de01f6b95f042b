/*
 * Holds camera session details that Gson maps to snake_case JSON keys through @SerializedName, so
 * renaming a Kotlin property leaves the JSON unchanged.
 */
package io.unico.internal

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so callers fill in only what they know, and Gson by default leaves
 * null fields out of its output.
 */
internal data class CameraSessionInfo(
        @SerializedName("pre_capture_frames_quality_metrics")
        val preCaptureFramesQualityMetrics: List<Map<String, Any>>? = null,
        @SerializedName("camera_run_stacktrace")
        val cameraRunStacktrace: String? = null,
        @SerializedName("camera_id")
        val cameraId: String? = null,
        @SerializedName("lens_facing")
        val lensFacing: String? = null,
        @SerializedName("encoders")
        val encoders: List<String>? = null,
        @SerializedName("media_resolution")
        val mediaResolution: Resolution? = null,
        @SerializedName("preview_resolution")
        val previewResolution: Resolution? = null
)
