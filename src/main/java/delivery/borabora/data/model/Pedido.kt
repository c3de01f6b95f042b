/*
 * One order offered to or taken by the courier, read from JSON through the Gson field names and
 * passed between Android components (notifications, popup, service) as a Parcelable.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import delivery.borabora.common.types.PedidoSituacaoEnum
import delivery.borabora.data.base.IPedidoItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class Pedido(
    @SerializedName("id") override val id: Long,
    @SerializedName("pedidoId") val pedidoId: Long = id,
    @SerializedName("version") override val version: Int = 1,
    @SerializedName("situacao") override var situacao: Int = PedidoSituacaoEnum.Inicial.id,
    @SerializedName("ordemRotaUnificado") override val ordemRotaUnificado: Int? = null,
    @SerializedName("icone") override val icone: String? = null,
    @SerializedName("origem") val origem: String? = null,
    @SerializedName("metadadoDeAceite") val metadadoDeAceite: String? = null,
    @SerializedName("pagamentoOnline") val pagamentoOnline: Boolean = false,
    @SerializedName("usuarioOrigem") val usuarioOrigem: UsuarioOrigem? = null,
    @SerializedName("valorEntregador") val valorEntregador: Double? = null,
    @SerializedName("coletaDistancia") val coletaDistancia: Double? = null,
    @SerializedName("distanciaTotalEntregadorAteEntrega") val distanciaTotalEntregadorAteEntrega: Double? = null,
    @SerializedName("countEntregas") val countEntregas: Int = 0,
    @SerializedName("bairroColeta") val bairroColeta: String? = null,
    @SerializedName("bairroUltimaEntrega") val bairroUltimaEntrega: String? = null
) : IPedidoItem, Parcelable
