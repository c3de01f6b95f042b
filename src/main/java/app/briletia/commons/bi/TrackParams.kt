/*
 * Holds the parameter key strings attached to tracked events, so every caller uses one spelling
 * per key. Top-level constants cover generic event fields, user data, and general device and
 * rental state. The nested Pedido and ClientConnected objects scope the keys for order data and
 * connected-client data. Several strings appear in both nested objects with identical values.
 */
package app.briletia.commons.bi

object TrackParams {
    const val CONTENT = "content"
    const val CONTENT_TYPE = "content_type"
    const val EVENT_NAME = "event_name"
    const val EVENT_VALUE = "event_value"
    const val GROUP_ID = "group_id"
    const val ITEM_CATEGORY = "item_category"
    const val ITEM_ID = "item_id"
    const val ITEM_NAME = "item_name"
    const val ITEM_VARIANT = "item_variant"
    const val LEVEL = "level"
    const val LEVEL_NAME = "level_name"
    const val MESSAGE = "message"
    const val MESSAGE_EXCEPTION = "message_exception"
    const val METHOD = "method"
    const val ORIGIN = "origin"
    const val PRIORITY = "priority"
    const val SUCCESS = "success"
    const val TAG = "tag"
    const val VALUE = "value"

    // dados do usuario
    const val identify = "identify"
    /**
     * These user-data strings are camelCase, unlike the snake_case generic keys above.
     */
    const val email = "email"
    const val name = "name"
    const val phone = "phone"
    const val pushToken = "pushToken"
    const val accessTokenExpiresIn = "accessTokenExpiresIn"
    const val time = "time"

    //dados gerais
    const val latitude = "latitude"
    const val longitude = "longitude"
    const val usuarioId = "usuarioId"
    const val locacaoId = "locacaoId"
    const val regiaoId = "regiaoId"
    const val locacaoSituacao = "locacaoSituacao"
    const val veiculoId = "veiculoId"
    const val selfieUrl = "selfieUrl"
    const val gpsOn = "gpsOn"
    /**
     * The constant name and its string differ in spelling, and the string actually sent is
     * batteryOptimizationsOn.
     */
    const val batterOptimizationsOn = "batteryOptimizationsOn"
    const val overlayOn = "overlayOn"
    const val googlePlayServicesAvailable = "googlePlayServicesAvailable"
    const val googlePlayServicesAvailableStatus = "googlePlayServicesAvailableStatus"

    /**
     * The client_* strings here equal those in ClientConnected, so either object's constant yields
     * the same parameter key.
     */
    object Pedido {
        //dados sobre o pedido sendo oferecido
        const val entrega_id = "entrega_id"
        const val pedido_id = "pedido_id"
        const val client_name = "client_name"
        const val client_ambient = "client_ambient"
        const val client_phone = "client_phone"
        const val client_corrida_fragil = "client_corrida_fragil"
        const val client_status = "client_status"
    }

    /**
     * Beyond the keys shared with Pedido, this object adds connection_id, client_id and
     * client_pode_receber_pedidos.
     */
    object ClientConnected {
        //dados sobre o cliente pedido sendo oferecido
        const val connection_id = "connection_id"
        const val client_id = "client_id"
        const val client_name = "client_name"
        const val client_phone = "client_phone"
        const val client_ambient = "client_ambient"
        const val client_pode_receber_pedidos = "client_pode_receber_pedidos"
        const val client_status = "client_status"
        const val client_corrida_fragil = "client_corrida_fragil"
    }
}
