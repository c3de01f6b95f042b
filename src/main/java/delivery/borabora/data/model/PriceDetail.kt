/*
 * Gson-mapped, parcelable price breakdown for an order, pairing text composition lines with
 * delivery-man and marketplace detail objects.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable with a null default, so the class can be built with no arguments.
 */
@Parcelize
data class PriceDetail(
    @SerializedName("identifier")
    val identifier: String? = null,
    @SerializedName("orderId")
    val orderId: Int? = null,
    @SerializedName("composition")
    val composition: List<String>? = null,
    @SerializedName("deliveryMan")
    val deliveryMan: PriceDetailDeliveryMan? = null,
    @SerializedName("marketplace")
    val marketplace: PriceDetailMarketplace? = null,
    @SerializedName("priceId")
    val priceId: Long? = null
) : Parcelable
