/*
 * Closed set of client-side order events sent through RxBus. Observing RxBusEventClient receives
 * all of them, while observing a subclass type receives just that event. Each carries the
 * actionName required by RxBusEventPulling plus order ids or a Pedido, which are mostly nullable.
 */
package delivery.borabora.common.rx

import delivery.borabora.data.model.Pedido

sealed class RxBusEventClient() : RxBusEventPulling {

    data class OnClientCancelarPedidoDisponivel(
        override val actionName: String,
        val result: Long?
    ) : RxBusEventClient()

    data class OnClientPedidoPedidoEventoItemPedidoEntregue(
        override val actionName: String,
        val pedidoId: Long?,
        val pedidoEntregaId: Long?,
        val pedido: Pedido?
    ) : RxBusEventClient()

    data class OnClientPedidoEventoPedidoColetado(
        override val actionName: String,
        val pedidoId: Long?
    ) : RxBusEventClient()

    data class OnClientPedidoEventoPedidoEntreguePorCompleto(
        override val actionName: String,
        val pedidoId: Long?
    ) : RxBusEventClient()

    data class OnClientPedidoEventoUsuarioKickadoDoPedido(
        override val actionName: String,
        val result: Long?
    ) : RxBusEventClient()

    /**
     * Unlike the other cases, its Pedido payload is non-null.
     */
    data class OnClientNaoPodeRealizarEntrega(
        override val actionName: String,
        val result: Pedido
    ) : RxBusEventClient()
}
