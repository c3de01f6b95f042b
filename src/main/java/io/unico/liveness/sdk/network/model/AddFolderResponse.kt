package io.unico.liveness.sdk.network.model

import com.google.gson.annotations.SerializedName

/** Answer to creating a folder on the analysis server. */
data class AddFolderResponse(
    @SerializedName("folder_id")
    val folderId: String
)
