/*
 * Pairs pedidoId with codigoConfirmacaoColeta, a non-null string that is empty unless supplied.
 */
package delivery.borabora.data.model.out

data class PedidoRequest(
    val pedidoId: Long,
    val codigoConfirmacaoColeta: String = ""
)
