/*
 * Defines the action strings sent over the app's broadcast bus. Each entry pairs an action with a
 * numeric message id and a flag that marks it as debug-only. The companion object builds a lookup
 * from action string to entry once. It also exposes the entries that are not debug-only, which
 * `IOBusReceiver.register` uses to build its intent filter.
 */
package delivery.borabora.broadcast

/**
 * `messageId` values run 1 to 25 and then 32 to 35. `action` is the exact string matched by
 * `findByAction` and added to the receiver's filter. `onlyDebug` defaults to false.
 */
enum class IOBusActions(
    val messageId: Int,
    val action: String,
    val onlyDebug: Boolean = false,
) {
    /**
     * ServiceBB actions
     */
    LOCATION_SERVICE_START(1, action = "delivery.borabora.action.LOCATION_SERVICE_START"),
    LOCATION_SERVICE_STOP(2, action = "delivery.borabora.action.LOCATION_SERVICE_STOP"),
    LOCATION_SERVICE_UPDATE(3, action = "delivery.borabora.action.LOCATION_SERVICE_UPDATE"),
    LOCATION_SERVICE_PROCESS(4, action = "delivery.borabora.action.LOCATION_SERVICE_PROCESS"),

    /**
     * Network
     */
    NETWORK_CHANGED(5, action = "delivery.borabora.action.NETWORK_CHANGED"),
    /**
     * Hub Service
     */
    HUB_SERVICE_START(6, action = "delivery.borabora.action.HUB_SERVICE_START"),
    HUB_SERVICE_STOP(7, action = "delivery.borabora.action.HUB_SERVICE_STOP"),
    /**
     * Hub Actions
     */
    HUB_ORDER_NEW(8, action = "delivery.borabora.action.HUB_ORDER_NEW"),
    HUB_ORDER_ACCEPT(9, action = "delivery.borabora.action.HUB_ORDER_ACCEPT"),
    HUB_ORDER_REJECT(10, action = "delivery.borabora.action.HUB_ORDER_REJECT"),
    HUB_NOTIFY_MESSAGE(11, action = "delivery.borabora.action.HUB_NOTIFY_MESSAGE"),

    /**
     * Hub Commands
     */
    SERVICE_DISCONNECT(12, action = "delivery.borabora.action.SERVICE_DISCONNECT"),

    INACTIVE_USER_NOTIFY(13, action = "delivery.borabora.action.INACTIVE_USER_NOTIFY"),
    INACTIVE_USER_RESET(14, action = "delivery.borabora.action.INACTIVE_USER_RESET"),

    /**
     * These entries use short dotted strings instead of the package-prefixed form, and lookups
     * match them exactly as written.
     */
    BB_SERVICE_CREATE(15, action = "bb.service.create"),
    BB_SERVICE_CREATE_FORCE(16, action = "bb.service.create.force"),
    BB_SERVICE_CONNECT(17, action = "bb.service.connect"),
    BB_SERVICE_DISCONNECT(18, action = "bb.service.disconnect"),
    BB_CONFIG_UPDATE(19, action = "bb.config.update"),
    BB_LAST_LOCATION(20, "bb.last.location"),

    FLEET_LOCATION_LAST(21, action = "fleet.location.last"),
    FLEET_LOCATION_CURRENT(22, action = "fleet.location.current"),
    FLEET_LOCATION_UPDATE_START(23, action = "fleet.location.update.start"),
    FLEET_LOCATION_UPDATE_STOP(24, action = "fleet.location.update.stop"),

    /**
     * Sucesso inicio HUB
     */
    HUB_SERVICE_START_SUCCESS(25, action = "delivery.borabora.action.HUB_SERVICE_START_SUCCESS"),

    /**
     * Debug actions
     */
    DEBUG_LOG_CALL_STATE(32, "bb.report", onlyDebug = true),
    DEBUG_LOG_CALL_STATE_BATTERY(33, "bb.report.battery", onlyDebug = true),
    DEBUG_LOG_CALL_STATE_CONNECTION(34, "bb.report.connection", onlyDebug = true),
    DEBUG_CONFIG_LOCATION(35, action = "bb.config.location", onlyDebug = true)
    ;

    companion object {
        /**
         * `associateBy` keeps the last entry when keys repeat. Every action string here is
         * distinct, so each string maps to exactly one entry.
         */
        private val allEnumsByActions = entries.associateBy(IOBusActions::action)

        /**
         * The getter filters `entries` again on every access instead of caching the result.
         */
        val valuesByEnv: List<IOBusActions>
            get() = IOBusActions.entries.filter { !it.onlyDebug }

        /**
         * Find an enum IOBusActions From Action string Declaration
         */
        fun findByAction(action: String?): IOBusActions? = action?.let { allEnumsByActions[it] }

    }
}
