package io.unico.sdk.capture

/**
 * The fetched capture configuration ConfigRepositoryImpl reads: session settings, camera settings and three feature
 * switches (it called the type CaptureConfig, but that name stands for the nine-value config of another form in
 * CaptureConfig.kt). The tree gives no types for the two settings values.
 */
class SessionCaptureConfig(
    val sessionSettings: Any?,
    val cameraSettings: Any?,
    val features: Features,
) {
    class Features(
        val isPrimaryEnabled: Boolean,
        val isSecondaryEnabled: Boolean,
        val isTertiaryEnabled: Boolean,
    )
}
