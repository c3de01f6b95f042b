package io.unico.liveness.sdk.network.model

import com.google.gson.annotations.SerializedName

/** A folder on the analysis server with the media it holds. */
data class FolderResponse(
    @SerializedName("folder_id")
    val folderId: String? = null,
    @SerializedName("media")
    val media: List<Media> = emptyList()
)
