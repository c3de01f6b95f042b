/*
 * Gson record of tags and device details for one media item. Each private field is matched to a
 * snake_case JSON key through SerializedName. The nullable fields hash, phoneInfo, runtimeParams
 * and onDeviceLivenessConfidence may be null, while the others must have values.
 */
package io.unico.internal

import com.google.gson.annotations.SerializedName

class OzMediaTagData(
    @SerializedName("hash")
    private val hash: String?,
    @SerializedName("iat")
    private val iat: Long,
    @SerializedName("tags")
    private val tags: List<String>,
    @SerializedName("front_camera")
    private val frontCamera: Boolean,
    @SerializedName("phone_info")
    private val phoneInfo: OzMediaTagInfo.DeviceData.PhoneInfo?,
    @SerializedName("event_session_id")
    private val eventSessionId: String,
    @SerializedName("media_meta_data")
    private val mediaMetaData: Map<String, String>,
    @SerializedName("runtime_params")
    private val runtimeParams: String?,
    @SerializedName("on_device_liveness_confidence")
    private val onDeviceLivenessConfidence: Float?
)
