/*
 * Describes a delivery form as read from JSON. Gson fills each field from its SerializedName key,
 * and the object is parcelable for passing between Android components.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * All fields default to null, so keys absent from the JSON stay null.
 */
@Parcelize
data class PedidoEntregaFormulario(
    @SerializedName("usuarioMarketplaceId") val usuarioMarketplaceId: Int? = null,
    @SerializedName("nome") val nome: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("metodo") val metodo: String? = null,
    @SerializedName("tag") val tag: String? = null,
    @SerializedName("version") val version: Int? = null,
    @SerializedName("pedidoEntregaComprovanteTipoId") val pedidoEntregaComprovanteTipoId: Int? = null,
    @SerializedName("descricao") val descricao: String? = null
) : Parcelable
