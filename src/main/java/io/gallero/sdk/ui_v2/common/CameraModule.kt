/*
 * Converts camera choices to and from JSON strings using the exact constant names.
 */
package io.gallero.sdk.ui_v2.common

enum class CameraModule {
    FRONT, BACK, BACK_WIDEST;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): CameraModule = CameraModule.valueOf(json)
    }
}
