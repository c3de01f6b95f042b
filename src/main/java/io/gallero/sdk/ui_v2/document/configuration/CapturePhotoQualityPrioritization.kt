/*
 * Speed-versus-quality choice for capture, stored in JSON as the constant name; fromJson throws
 * IllegalArgumentException for any unknown name.
 */
package io.gallero.sdk.ui_v2.document.configuration

enum class CapturePhotoQualityPrioritization {
    SPEED, BALANCED, QUALITY;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = CapturePhotoQualityPrioritization.valueOf(json)
    }
}
