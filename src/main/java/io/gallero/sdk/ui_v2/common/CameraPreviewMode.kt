/*
 * Camera preview sizing mode, stored in JSON by exact enum name.
 */
package io.gallero.sdk.ui_v2.common

enum class CameraPreviewMode {
    FIT_IN,

    FILL_IN;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = CameraPreviewMode.valueOf(json)
    }
}
