/*
 * Orientation lock modes stored in JSON as exact constant names; unknown names make fromJson
 * throw.
 */
package io.gallero.sdk.ui_v2.common

enum class OrientationLockMode {
    NONE, PORTRAIT, LANDSCAPE;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): OrientationLockMode = valueOf(json)
    }
}
