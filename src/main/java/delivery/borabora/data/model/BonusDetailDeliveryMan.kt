/*
 * Bonus components and their total, where the list, its entries and the total may all be null and
 * the total defaults to 0.0.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BonusDetailDeliveryMan(
    @SerializedName(value = "composition") val composition: List<BonusDetailCompositionItem?>? = null,
    @SerializedName(value = "total") val total: Double? = 0.0,
): Parcelable
