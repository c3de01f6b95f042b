/*
 * Labels what triggered a location send with an upper-case origin string.
 */
package delivery.borabora.common.types

enum class SendLocationOriginEnum(val origin: String) {
    openApp("OPEN_APP"),
    openSupport("OPEN_SUPPORT"),
    delivery("DELIVERY"),
    silentPush("SILENT_PUSH")
}
