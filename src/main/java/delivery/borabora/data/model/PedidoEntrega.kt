/*
 * Holds one delivery order as read from JSON through the Gson field names and passed between
 * Android components as a Parcelable, exposing it through the order-item, address and geolocation
 * interfaces. Only situacao can change after construction. The getters at the end derive display
 * values from the stored fields on every read.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import delivery.borabora.common.extensions.fullAddress
import delivery.borabora.common.extensions.incompleteAddress
import delivery.borabora.common.extensions.isColetadoOuMaior
import delivery.borabora.common.extensions.name
import delivery.borabora.common.types.IAddress
import delivery.borabora.common.types.IGeoLocation
import delivery.borabora.common.types.PedidoEntregaSituacaoEnum
import delivery.borabora.data.base.IPedidoItem
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and reads only the primary-constructor properties, so the getters below are
 * never parcelled, and every property type, TelefoneEntrega included, must be one Parcelize can
 * serialize.
 */
@Parcelize
data class PedidoEntrega(
    @SerializedName("id") override val id: Long,
    @SerializedName("version") override val version: Int = 1,
    @SerializedName("idExterno") val idExterno: String? = null,
    @SerializedName("idColeta") val idColeta: String? = null,
    @SerializedName("situacao") override var situacao: Int = PedidoEntregaSituacaoEnum.Pendente.id,
    @SerializedName("nome") val nome: String? = null,
    @SerializedName("rua") override val rua: String? = null,
    @SerializedName("numero") override val numero: String? = null,
    @SerializedName("complemento") override val complemento: String? = null,
    @SerializedName("bairro") override val bairro: String? = null,
    @SerializedName("cidade") override val cidade: String? = null,
    @SerializedName("estado") override val estado: String? = null,
    @SerializedName("cep") val cep: String? = null,
    @SerializedName("latitude") override val latitude: Double? = null,
    @SerializedName("longitude") override val longitude: Double? = null,
    @SerializedName("ordemRotaUnificado") override val ordemRotaUnificado: Int? = null,
    @SerializedName("icone") override val icone: String? = null,
    @SerializedName("entregaDistancia") val entregaDistancia: Double? = null,
    @SerializedName("telefone") val telefone: String? = null,
    @SerializedName("valorProduto") val valorProduto: Double? = null,
    @SerializedName("pagamentoOnline") val pagamentoOnline: Boolean? = true,
    @SerializedName("tipoRota") val tipoRota: Int? = null,
    @SerializedName("confirmacaoEntrega") val confirmacaoEntrega: Boolean = false,
    @SerializedName("codigoEntrega") val codigoEntrega: String? = null,
    @SerializedName("telefoneEntrega") val telefoneEntrega: TelefoneEntrega? = null,
    @SerializedName("chegueiNaEntrega") val chegueiNaEntrega: Boolean? = true
) : IPedidoItem, IAddress, IGeoLocation, Parcelable {

    // Chooses fullAddress() when isColetadoOuMaior() returns true and incompleteAddress()
    // otherwise. Nothing is cached, so the result follows whatever that check sees at the moment
    // of reading.
    val address: String
        get() = if (isColetadoOuMaior()) fullAddress() else incompleteAddress()

    // Comes from the imported name extension, not directly from the nome field.
    val title: String?
        get() = name

    // Falls back only when idExterno is null: with id 42 and no idExterno it gives "42", while
    // idExterno "A7" gives "A7".
    val codigoPedido: String
        get() = idExterno ?: id.toString()
}
