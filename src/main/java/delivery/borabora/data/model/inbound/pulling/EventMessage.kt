/*
 * One polled event with sequence, actionName and ackCode; its payload stays an untyped Gson
 * JsonElement, not a fixed class.
 */
package delivery.borabora.data.model.inbound.pulling

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class EventMessage(
    @SerializedName("sequence")
    val sequence: Int,
    @SerializedName("actionName")
    val actionName: String,
    @SerializedName("ackCode")
    val ackCode: String,
    @SerializedName("message")
    val message: JsonElement,
)
