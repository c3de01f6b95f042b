package io.unico.liveness.sdk.customization

import io.unico.liveness.sdk.core.model.OzLocalizationCode
import io.unico.liveness.sdk.logging.OzLogging
import java.util.Locale

/** Settings of the liveness SDK, set by the host app before a capture starts. */
class OzConfig {
    var customization: UICustomization = UICustomization()
    var localizationCode: OzLocalizationCode? = null
    var logging: OzLogging = OzLogging(false, false, null, null)
    var useMainCamera: Boolean = false
    var disableFramesCountValidation: Boolean = false
    var allowDebugVisualization: Boolean = false
    var sendLosslessFrame: Boolean = false
    var sendBestShot: Boolean = false
    var sendOnDeviceFrames: Boolean = false
    var telemetryJwsEnabled: Boolean = false

    /** Locale of the liveness screens: the chosen localization's, else the device's. */
    val locale: Locale
        get() = localizationCode?.locale ?: Locale.getDefault()
}
