/*
 * Holds a dialog payload that Gson reads from JSON: a title, a message, a dialog type and a list
 * of actions.
 */
package delivery.borabora.data.model

import com.google.gson.annotations.SerializedName

import delivery.borabora.common.types.PullingDialogType

/**
 * Only actions is a var, so it can be replaced after parsing; the other fields are fixed.
 */
data class PullingDialogModel (
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("dialogType")
    val dialogType: PullingDialogType? = PullingDialogType.Info,
    @SerializedName("actions")
    var actions: List<PullingDialogActionModel>? = null
)
