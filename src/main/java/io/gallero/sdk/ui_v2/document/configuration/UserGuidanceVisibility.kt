package io.gallero.sdk.ui_v2.document.configuration

/** When the camera screen shows its user guidance. */
enum class UserGuidanceVisibility {
    ENABLED,
    AUTO_CAPTURE_ONLY,
    DISABLED;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
