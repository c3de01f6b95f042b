/*
 * Pairs each permission kind with a fixed string key; no lookup from a string back to a constant
 * is defined here.
 */
package delivery.borabora.common.types

enum class PermissionEnum(val value: String) {
    PHONE("phone"),
    CAMERA("camera"),
    STORAGE("storage"),
    LOCATION("location"),
    LOCATION_BACKGROUND("locationBackground"),
    FOREGROUND_SERVICE("foregroundService"),
    OVERLAY("overlay"),
    BATTERY_OPTIMIZATION("batteryOptimization"),
    SPECIAL_MIUI("specialMiui"),
    NOTIFICATION("notification"),
    GPS("gps")
}
