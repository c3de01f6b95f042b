/*
 * Gson-mapped route item that pairs a nullable event type and user name with its required delivery
 * address.
 */
package delivery.borabora.data.model

import com.google.gson.annotations.SerializedName

data class PedidoRotaItem(
    @SerializedName("pedidoEventoTipo")
    val pedidoEventoTipo: Int?,
    @SerializedName("nomeUsuario")
    val nomeUsuario: String? = null,
    @SerializedName("pedidoRotaItemEndereco")
    val pedidoRotaItemEndereco: PedidoRotaItemEndereco
)
