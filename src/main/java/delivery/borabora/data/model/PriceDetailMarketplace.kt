/*
 * Has the same fields as PriceDetailDeliveryMan: two totals, optional nullable composition items
 * and an isRaining flag, Gson-mapped and parcelable.
 */
package delivery.borabora.data.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Absent totals read as 0.0; an absent list or flag reads as null.
 */
@Parcelize
data class PriceDetailMarketplace(
    @SerializedName("originalTotal")
    val originalTotal: Double = 0.0,
    @SerializedName("total")
    val total: Double = 0.0,
    @SerializedName("composition")
    val composition: List<PriceDetailCompositionItem?>? = null,
    @SerializedName("isRaining")
    val isRaining: Boolean? = null
) : Parcelable
