/*
 * Supplies parcel keys for passing order data, plus the display time for the new-order popup.
 */
package delivery.borabora.helpers

import delivery.borabora.data.model.Pedido
import delivery.borabora.data.model.PedidoAgrupamento

object ConstantsPedido{
    /**
     * The two model keys come from fully qualified class names, which keeps them distinct from the
     * plain string keys.
     */
    val KEY_PARCEL_PEDIDO = Pedido::class.java.name
    val KEY_PARCEL_PEDIDO_AGRUPAMENTO = PedidoAgrupamento::class.java.name
    val KEY_PARCEL_PEDIDO_ID = "pedido_id"
    val KEY_PARCEL_PEDIDO_CODIGO_ACEITE = "pedido_codigo_aceite"
    val KEY_PARCEL_PEDIDO_ENTREGA_ID = "pedido_entrega_id"

    object Popup {
        const val POPUP_NEW_ORDER_SHOW_TIME = 10
    }
}
