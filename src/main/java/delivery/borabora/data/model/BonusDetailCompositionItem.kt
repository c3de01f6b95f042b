/*
 * One bonus component with a type label, an amount and a deliveryman id, read from JSON by Gson
 * and passable as a Parcelable.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BonusDetailCompositionItem(
    @SerializedName(value = "type") val type: String? = null,
    @SerializedName(value = "value") val value: Double = 0.0,
    @SerializedName(value = "deliverymanId") val deliverymanId: Int = 0) : Parcelable {
    /**
     * With defaults this gives BonusDetailCompositionItem(type=null, value=0.0, deliverymanId=0).
     */
    override fun toString(): String {
        return "BonusDetailCompositionItem(type=$type, value=$value, deliverymanId=$deliverymanId)"
    }
}
