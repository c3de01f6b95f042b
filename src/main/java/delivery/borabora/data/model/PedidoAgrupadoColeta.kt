/*
 * Gson-deserialized, Parcelable record pairing a distance and a name with street-address fields;
 * the address fields override IAddress, so the same object can be passed wherever an IAddress is
 * read.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import delivery.borabora.common.types.IAddress
import kotlinx.parcelize.Parcelize

/**
 * Every property defaults to null, so a JSON object missing any key still builds, and readers must
 * null-check each field.
 */
@Parcelize
data class PedidoAgrupadoColeta(
    @SerializedName("distancia")
    val distancia: Double? = null,

    @SerializedName("nome")
    val nome: String? = null,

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
    override val estado: String? = null
) : Parcelable, IAddress
