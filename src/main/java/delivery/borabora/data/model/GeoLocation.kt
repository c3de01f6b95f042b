/*
 * A nullable coordinate pair that can be read from JSON, passed in a Parcel, or used wherever an
 * IGeoLocation is expected.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import delivery.borabora.common.types.IGeoLocation
import kotlinx.parcelize.Parcelize

/**
 * origemDasCoordenadas stays a raw nullable Int.
 */
@Parcelize
data class GeoLocation(
    @SerializedName("latitude")
    override val latitude: Double? = null,
    @SerializedName("longitude")
    override val longitude: Double? = null,
    @SerializedName("origemDasCoordenadas")
    val origemDasCoordenadas: Int? = null
): Parcelable, IGeoLocation
