/*
 * Lists the tracked event names, each constant exposing its own constant name as the ITrack key
 * and its string as the reported value. The groups cover logout, errors and permissions, the
 * new-order worker and notification blocking, and the show, rendered and error stages of the
 * overlay, order screen and map. The last groups cover opening external apps and support, and
 * delivery confirmation.
 */
package app.briletia.commons.bi

enum class EventTrack(val eventName: String) : ITrack {
    LOGOUT("app_Logout"),
    ERROR("app_Error"),
    APP_PERMISSION("app_Permission"),

    NEW_ORDER_WORKER("app_NewOrderWorker"),
    NEW_ORDER_NOTIFY_BLOCKED("app_NewOrderNotifyBlocked"),
    NEW_ORDER_NOTIFY_UNBLOCKED("app_NewOrderNotifyUnblocked"),
    SHOW_NOTIFY_SUPPORT("app_ShowNotifySupport"),

    NEW_ORDER_OVERLAY_OLD_SHOW("app_NewOrderOverlayOldShow"),
    NEW_ORDER_OVERLAY_OLD_ERROR("app_NewOrderOverlayOldError"),

    NEW_ORDER_OVERLAY_SHOW("app_NewOrderOverlayShow"),
    NEW_ORDER_OVERLAY_RENDERED("app_NewOrderOverlayRendered"),
    NEW_ORDER_OVERLAY_ERROR("app_NewOrderOverlayError"),

    NEW_ORDER_GROUPING_ADD_OVERLAY_RENDERED("app_OrderGroupingAddOverlayRendered"),
    NEW_ORDER_GROUPING_REMOVE_OVERLAY_RENDERED("app_OrderGroupingRemoveOverlayRendered"),

    NEW_ORDER_SHOW("app_NewOrderShow"),
    NEW_ORDER_RENDERED("app_NewOrderRendered"),
    NEW_ORDER_ERROR("app_NewOrderError"),

    NEW_ORDER_MAP_SHOW("app_NewOrderMapShow"),
    NEW_ORDER_MAP_RENDERED("app_NewOrderMapRendered"),
    NEW_ORDER_MAP_ERROR("app_NewOrderMapError"),

    OPEN_APP_MERCADO_FLEX("app_OpenAppMercadoFlex"),
    OPEN_APP_BRILETIA("app_OpenAppBriletia"),
    OPEN_SUPPORT("app_OpenSupport"),
    OPEN_MAPS("app_OpenMaps"),
    ACTION_CHANGE_MARKETPLACE("app_ActionChangeMarketplace"),

    ORDER_DELIVERY_CONFIRM("app_OrderDeliveryConfirmation"),
    
    ;

    override val key: String = name
    override val value: String = eventName

    /**
     * Returns the event string rather than the constant name, so string templates and
     * concatenation yield the tracked name.
     */
    override fun toString(): String = eventName
}
