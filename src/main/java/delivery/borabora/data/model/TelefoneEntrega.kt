/*
 * Holds the customer's and the merchant's phone numbers, each paired with a code field and read
 * from JSON by Gson.
 */
package delivery.borabora.data.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so this object, version included, can be passed through
 * a Bundle.
 */
@Parcelize
data class TelefoneEntrega (
    @SerializedName("version")
    val version: Int = 1,
    @SerializedName("telefoneCliente")
    val telefoneCliente: String? = null,
    @SerializedName("codigoTelefoneCliente")
    val codigoTelefoneCliente: String? = null,
    @SerializedName("telefoneLojista")
    val telefoneLojista: String? = null,
    @SerializedName("codigoTelefoneLojista")
    val codigoTelefoneLojista: String? = null,
) : Parcelable
