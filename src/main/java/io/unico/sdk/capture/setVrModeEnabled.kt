package io.unico.sdk.capture

/** Reads an integer system setting by name; null where the setting is not there. */
interface setVrModeEnabled {
    fun onSystemChangedTypeCameraTimeoutFaceInference(name: String): Int?
}
