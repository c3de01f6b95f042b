/*
 * Parcelable, Gson-mapped price entry: a nullable type label plus two amounts.
 */
package delivery.borabora.data.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Every parameter has a default, so absent JSON amounts stay 0.0.
 */
@Parcelize
data class PriceDetailCompositionItem(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("originalValue")
    val originalValue: Double = 0.0,
    @SerializedName("value")
    val value: Double = 0.0
) : Parcelable
