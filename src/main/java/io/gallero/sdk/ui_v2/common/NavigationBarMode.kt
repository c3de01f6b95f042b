/*
 * Navigation bar modes keyed in JSON by exact name; fromJson rejects other strings.
 */
package io.gallero.sdk.ui_v2.common

enum class NavigationBarMode {
    DARK, LIGHT, HIDDEN;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): NavigationBarMode = valueOf(json)
    }
}
