/*
 * Parcelable Gson breakdown: two totals, an optional list of nullable composition items, and a
 * nullable isRaining flag.
 */
package delivery.borabora.data.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Readers must null-check the list, each of its items, and isRaining.
 */
@Parcelize
data class PriceDetailDeliveryMan(
    @SerializedName("originalTotal")
    val originalTotal: Double = 0.0,
    @SerializedName("total")
    val total: Double = 0.0,
    @SerializedName("composition")
    val composition: List<PriceDetailCompositionItem?>? = null,
    @SerializedName("isRaining")
    val isRaining: Boolean? = null
) : Parcelable
