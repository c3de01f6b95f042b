/*
 * Gson-mapped dialog action: a required name, optional event and value strings, and a
 * PullingDialogActionType that defaults to Info in Kotlin calls.
 */
package delivery.borabora.data.model

import com.google.gson.annotations.SerializedName

import delivery.borabora.common.types.PullingDialogActionType

/**
 * Unlike the price models, it is not Parcelable.
 */
data class PullingDialogActionModel(
    @SerializedName("actionName")
    val actionName: String,
    @SerializedName("actionEvent")
    val actionEvent: String? = null,
    @SerializedName("value")
    val value: String? = null,
    @SerializedName("actionButtonType")
    val actionButtonType: PullingDialogActionType = PullingDialogActionType.Info
)
