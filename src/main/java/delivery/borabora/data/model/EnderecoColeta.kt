/*
 * Holds a pickup address mapped from JSON with Gson and made Parcelable, exposing its street
 * fields as an IAddress and its top-level latitude and longitude as an IGeoLocation. The nested
 * enderecoCoordenadas and the pontoColeta pair are separate coordinate sets that neither interface
 * reads.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import delivery.borabora.common.extensions.fullAddress
import delivery.borabora.common.types.IAddress
import delivery.borabora.common.types.IGeoLocation
import kotlinx.parcelize.Parcelize

/**
 * Every field except id has a default, so Kotlin code can build one from an id alone, getting
 * version 1 and nulls elsewhere.
 */
@Parcelize
data class EnderecoColeta(
    @SerializedName("id") val id: Long,
    @SerializedName("version") val version: Int = 1,
    @SerializedName("rua") override val rua: String? = null,
    @SerializedName("numero") override val numero: String? = null,
    @SerializedName("complemento") override val complemento: String? = null,
    @SerializedName("bairro") override val bairro: String? = null,
    @SerializedName("cidade") override val cidade: String? = null,
    @SerializedName("estado") override val estado: String? = null,
    @SerializedName("cep") val cep: String? = null,
    @SerializedName("latitude") override val latitude: Double? = null,
    @SerializedName("longitude") override val longitude: Double? = null,
    @SerializedName("enderecoCoordenadas") val enderecoCoordenadas: GeoLocation? = null,
    @SerializedName("pontoColetaLatitude") val pontoColetaLatitude: Double? = null,
    @SerializedName("pontoColetaLongitude") val pontoColetaLongitude: Double? = null
): IAddress, IGeoLocation, Parcelable {

    /**
     * Passes this object to the shared fullAddress helper.
     */
    fun getFullAddress(): String = (this as IAddress).fullAddress()
}
