package io.unico.sdk.capture

/** The camera settings a camera controller hands out and takes back (CameraController). */
interface CameraSettings {
    /** Whether the liveness capture uses the main camera (OzLivenessProvider.applyCameraSettings). */
    fun useMainCamera(): Boolean

    /** Takes the camera settings of a fetched configuration (ConfigRepositoryImpl). */
    fun update(settings: Any?)
}
