/*
 * Top bar modes, serialized by constant name; fromJson throws on unknown names.
 */
package io.gallero.sdk.ui_v2.common

enum class TopBarMode {
    SOLID,
    GRADIENT,
    HIDDEN;

    fun toJson() = name

    companion object {
        @JvmStatic fun fromJson(json: String) = TopBarMode.valueOf(json)
    }
}
