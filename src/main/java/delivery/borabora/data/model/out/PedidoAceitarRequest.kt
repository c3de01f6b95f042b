/*
 * Bundles pedidoId, tipoAceitePedido and a nullable metadadoDeAceite; none of the fields has a
 * default.
 */
package delivery.borabora.data.model.out

data class PedidoAceitarRequest(
    val pedidoId: Long,
    val metadadoDeAceite: String?,
    val tipoAceitePedido: Int
)
