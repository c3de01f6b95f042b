/*
 * Lists the status bar modes. Only exact, case-sensitive constant names survive the round trip
 * through name and valueOf.
 */
package io.gallero.sdk.ui_v2.common

public enum class StatusBarMode {
    DARK,
    LIGHT,
    HIDDEN,
    ;

    public companion object {

        @JvmStatic
        public fun fromJson(json: String): StatusBarMode {
            return valueOf(json)
        }
    }

    public fun toJson(): String = name
}
