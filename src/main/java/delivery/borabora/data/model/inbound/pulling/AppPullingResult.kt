/*
 * One polled batch of event messages; containsMoreMessages flags that more remain to fetch.
 */
package delivery.borabora.data.model.inbound.pulling

import com.google.gson.annotations.SerializedName

data class AppPullingResult(
    @SerializedName("containsMoreMessages")
    val containsMoreMessages: Boolean,
    @SerializedName("messages")
    val messages: List<EventMessage>? = null
)
