package io.unico.liveness.sdk.network.model

import com.google.gson.annotations.SerializedName

/** A media as the analysis server holds it in a folder; [originalName] is the uploaded file's name. */
data class Media(
    @SerializedName("media_id")
    val mediaId: String? = null,
    @SerializedName("media_type")
    val mediaType: String? = null,
    @SerializedName("original_name")
    val originalName: String? = null,
    @SerializedName("tags")
    val tags: List<String?>? = null
)
