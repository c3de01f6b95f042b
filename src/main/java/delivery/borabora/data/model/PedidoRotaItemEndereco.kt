/*
 * Gson-mapped, parcelable route address whose street, city and coordinate fields satisfy IAddress
 * and IGeoLocation; every part except id is nullable and defaults to null, and cep belongs to
 * neither interface.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import delivery.borabora.common.extensions.fullAddress
import delivery.borabora.common.types.IAddress
import delivery.borabora.common.types.IGeoLocation
import kotlinx.parcelize.Parcelize

@Parcelize
data class PedidoRotaItemEndereco(
    @SerializedName("id")
    val id: Long,
    @SerializedName("rua")
    override val rua: String? = null,
    @SerializedName("numero")
    override val numero: String? = null,
    @SerializedName("complemento")
    override val complemento: String? = null,
    @SerializedName("bairro")
    override val bairro: String? = null,
    @SerializedName("cidade")
    override val cidade: String? = null,
    @SerializedName("estado")
    override val estado: String? = null,
    @SerializedName("cep")
    val cep: String? = null,
    @SerializedName("latitude")
    override val latitude: Double? = null,
    @SerializedName("longitude")
    override val longitude: Double? = null
) : IAddress, IGeoLocation, Parcelable {
    /**
     * Recomputed by the fullAddress() extension on every read; with no backing field, it stays out
     * of equals, the parcel and Gson output.
     */
    val fullAddress: String
        get() = fullAddress()
}
