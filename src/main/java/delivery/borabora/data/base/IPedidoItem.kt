/*
 * Common shape of order items: id, version, optional route order, mutable situacao and icon.
 */
package delivery.borabora.data.base

interface IPedidoItem {
    val id: Long
    val version: Int
    val ordemRotaUnificado: Int?
    var situacao: Int
    val icone: String?
}
