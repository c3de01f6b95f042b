/*
 * Handles the order events of the pulling loop that concern orders the courier already has:
 * each is published on RxBus as an RxBusEventClient for the open screens, and a kick from an
 * order is also told to the courier with an alert on the current activity.
 */
package delivery.borabora.service

import app.briletia.core.MApp
import com.google.gson.JsonObject
import delivery.borabora.common.extensions.JsonExt
import delivery.borabora.common.rx.RxBus
import delivery.borabora.common.rx.RxBusEventClient
import delivery.borabora.common.types.AlertContentEnum
import delivery.borabora.data.model.Pedido
import delivery.borabora.data.model.inbound.pulling.EventMessage
import delivery.borabora.helpers.AlertHelpers

class GpClientController {

    fun onPedidoEventoPedidoCanceladoSemEstorno(actionName: String, pedidoId: Long?) =
        RxBus.publish(RxBusEventClient.OnClientCancelarPedidoDisponivel(actionName, pedidoId))

    fun onPedidoEventoPedidoCancelado(actionName: String, pedidoId: Long?) =
        RxBus.publish(RxBusEventClient.OnClientCancelarPedidoDisponivel(actionName, pedidoId))

    fun onPedidoEventoPedidoColetado(actionName: String, pedidoId: Long?) =
        RxBus.publish(RxBusEventClient.OnClientPedidoEventoPedidoColetado(actionName, pedidoId))

    fun onPedidoEventoPedidoEntreguePorCompleto(actionName: String, pedidoId: Long?) =
        RxBus.publish(RxBusEventClient.OnClientPedidoEventoPedidoEntreguePorCompleto(actionName, pedidoId))

    fun onPedidoEventoItemPedidoEntregue(actionName: String, pedido: JsonObject?, pedidoId: Long?, pedidoEntregaId: Long?) =
        RxBus.publish(RxBusEventClient.OnClientPedidoPedidoEventoItemPedidoEntregue(actionName, pedidoId, pedidoEntregaId, pedido.toPedido()))

    fun onPedidoEventoUsuarioKickadoDoPedido(event: EventMessage, pedidoId: Long?) {
        RxBus.publish(RxBusEventClient.OnClientPedidoEventoUsuarioKickadoDoPedido(event.actionName, pedidoId))
        MApp.appConfig.currentActivity?.let { activity ->
            activity.runOnUiThread {
                AlertHelpers.showDialogAcaoUnica(context = activity, popupEnum = AlertContentEnum.USUARIO_KICKADO_DO_PEDIDO)
            }
        }
    }

    /** Without a readable order nothing is published. */
    fun onNaoPodeRealizarEntrega(actionName: String, pedido: JsonObject?) {
        pedido.toPedido()?.let { RxBus.publish(RxBusEventClient.OnClientNaoPodeRealizarEntrega(actionName, it)) }
    }

    private fun JsonObject?.toPedido(): Pedido? =
        this?.let { runCatching { JsonExt.gson.fromJson(it, Pedido::class.java) }.getOrNull() }
}
