/*
 * Defines the closed set of app events that travel over the Rx bus as RxBusEvent values, so a
 * subscriber can match them with an exhaustive when. Most events carry a payload, often an
 * ApiResult holding a call's outcome.
 */
package delivery.borabora.common.rx

import delivery.borabora.common.types.PermissionEnum
import delivery.borabora.data.model.ClientConnected
import delivery.borabora.data.model.Pedido
import delivery.borabora.data.model.PedidoAgrupamento
import delivery.borabora.data.model.inbound.pulling.EventMessage
import delivery.borabora.data.source.ApiResult

sealed class RxBusEventApp : RxBusEvent {
    data class RequestPermission(val permissionEnum: PermissionEnum) : RxBusEventApp()
    data class ChangeNetworkState(val isOnline: Boolean) : RxBusEventApp()
    data class ChangeMarketPlaceOnline(val isOnline: Boolean) : RxBusEventApp()

    /**
     * Flutter
     */
    data class FlutterInitialized(val value: Boolean) : RxBusEventApp()
    data class FlutterPullingEvent(val eventMessage: EventMessage) : RxBusEventApp()

    data class ResultOrderAccept(val result: ApiResult<Pedido>) : RxBusEventApp()
    data class ResultOrderReject(val result: ApiResult<String>) : RxBusEventApp()

    /**
     * Both order and orderGrouping default to null, and nothing here requires exactly one of them,
     * so a handler must check each.
     */
    data class FlutterNavigationNewOrder(
        val timeInSecondsToShow: Int,
        val notificationId: String?,
        val order: Pedido? = null,
        val orderGrouping: PedidoAgrupamento? = null
    ) : RxBusEventApp()

    data class OnClientConnected(val result: ApiResult<ClientConnected>) : RxBusEventApp()
    data class OnClientDisconnected(val result: ApiResult<String>) : RxBusEventApp()

    /**
     * Declared as an object because it carries no data, so every post is the same instance.
     */
    object OnRefreshOrderList : RxBusEventApp()

    object OnLogout : RxBusEventApp()

    /**
     * flutter navigations routes
     */
    sealed class FlutterRoute(open val route: String) : RxBusEventApp()

    /**
     * Each subclass overrides route, so a handler can read it from any FlutterRoute without
     * knowing the kind.
     */
    data class FlutterNavigation(override val route: String) : FlutterRoute(route)
    data class FlutterNavigationToNamed(override val route: String) : FlutterRoute(route)
    data class FlutterNavigationOffNamed(override val route: String) : FlutterRoute(route)
    data class FlutterNavigationOffAllNamed(override val route: String) : FlutterRoute(route)
}
