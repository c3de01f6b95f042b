/*
 * Holds two optional bonus breakdowns of the same shape, one for the delivery man and one for the
 * marketplace, read by Gson and parcelable.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BonusDetail(
    @SerializedName(value = "deliveryMan") val deliveryMan: BonusDetailDeliveryMan? = null,
    @SerializedName(value = "marketplace") val marketplace: BonusDetailDeliveryMan? = null,
) : Parcelable
